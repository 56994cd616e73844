#!/usr/bin/env bash
# Starts the game with the mod in the stand-in host, reading the player's input from standard input.
# Usage: bash run.sh [-Darcage.autoshot=true ...]   (builds first if needed; the game runs in ./run)
set -e
cd "$(dirname "$0")"
[ -f mod/target/arcage-1.0.0.jar ] || mvn -B -q install -DskipTests
mkdir -p run && cd run
exec java -javaagent:../stubs/target/stubs-1.0.0.jar "$@" \
  -cp "../mod/target/arcage-1.0.0.jar:../stubs/target/stubs-1.0.0.jar:$(cat ../stubs/target/classpath.txt)" net.minecraft.client.main.Main

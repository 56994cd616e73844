// Stand-in for Minecraft 1.21.1: CommandManager (the dispatcher, and how the game reports a failed command).
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.server.Resources;
import net.minecraft.server.VanillaCommands;

public class class_2170 {
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public class_2170() {
        VanillaCommands.register(dispatcher);
        // The environment passed to registrants is always INTEGRATED here, where the game passes
        // the one that fits the running server.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_5364.INTEGRATED);
    }

    public static LiteralArgumentBuilder<class_2168> method_9247(String literal) {
        return LiteralArgumentBuilder.literal(literal);
    }

    public static <T> RequiredArgumentBuilder<class_2168, T> argument(String name, ArgumentType<T> type) {
        return RequiredArgumentBuilder.argument(name, type);
    }

    public void method_44252(class_2168 source, String command) {
        execute(source, command.startsWith("/") ? command.substring(1) : command);
    }

    public int execute(class_2168 source, String command) {
        try {
            return dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.sendError(message(e));
            if (e.getInput() != null && e.getCursor() >= 0) {
                int cursor = Math.min(e.getInput().length(), e.getCursor());
                class_5250 context = class_2561.method_43470((cursor > 10 ? "..." : "") + e.getInput().substring(Math.max(0, cursor - 10), cursor))
                        .method_27692(class_124.field_1080);
                if (cursor < e.getInput().length()) context.method_10852(class_2561.method_43470(e.getInput().substring(cursor)).method_27692(class_124.field_1061));
                source.sendError(context.method_10852(class_2561.method_43471("command.context.here")));
            }
        } catch (RuntimeException e) {
            Resources.LOGGER.error("Command exception: /{}", command, e);
            source.sendError(class_2561.method_43471("command.failed"));
        }
        return 0;
    }

    private static class_2561 message(CommandSyntaxException e) {
        if (e.getRawMessage() instanceof class_2561 text) return text;
        if (e.getType() == CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownCommand()) return class_2561.method_43471("command.unknown.command");
        if (e.getType() == CommandSyntaxException.BUILT_IN_EXCEPTIONS.dispatcherUnknownArgument()) return class_2561.method_43471("command.unknown.argument");
        return class_2561.method_43470(e.getRawMessage().getString());
    }

    public enum class_5364 {
        ALL, DEDICATED, INTEGRATED
    }
}

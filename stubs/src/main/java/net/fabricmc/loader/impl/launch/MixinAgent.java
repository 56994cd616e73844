// Stand-in for Fabric Loader's launcher: a Java agent that boots Mixin and applies the mods' mixin configs as classes load.
package net.fabricmc.loader.impl.launch;

import net.fabricmc.loader.impl.FabricLoaderImpl;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.IMixinPlatformServiceAgent;
import org.spongepowered.asm.launch.platform.MixinPlatformAgentAbstract;
import org.spongepowered.asm.launch.platform.container.ContainerHandleVirtual;
import org.spongepowered.asm.launch.platform.container.IContainerHandle;
import org.spongepowered.asm.logging.ILogger;
import org.spongepowered.asm.logging.Level;
import org.spongepowered.asm.logging.LoggerAdapterAbstract;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.mixin.transformer.IMixinTransformerFactory;
import org.spongepowered.asm.service.IClassBytecodeProvider;
import org.spongepowered.asm.service.IClassProvider;
import org.spongepowered.asm.service.IClassTracker;
import org.spongepowered.asm.service.IGlobalPropertyService;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.IPropertyKey;
import org.spongepowered.asm.service.ISyntheticClassInfo;
import org.spongepowered.asm.service.ITransformerProvider;
import org.spongepowered.asm.service.MixinService;
import org.spongepowered.asm.service.MixinServiceAbstract;
import org.spongepowered.asm.util.IConsumer;

import java.io.IOException;
import java.io.InputStream;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Boots Mixin as a Java agent, not through Fabric Loader's own class loader. premain adds every
 * client mixin config, moves Mixin through INIT to DEFAULT with the consumer Platform.wire stored,
 * opens java.lang to this module and registers the transformer. Each class first defined by the
 * application loader goes through Mixin's transformer, and the synthetic classes the result names
 * are defined before it is returned.
 */
public final class MixinAgent implements ClassFileTransformer {
    private static final ClassLoader LOADER = ClassLoader.getSystemClassLoader();
    /** Packages never transformed: the JDK, Mixin and its libraries, test runners and this loader. */
    private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/asm/", "com/google/gson/", "com/google/common/", "org/slf4j/", "org/junit/", "junit/",
            "org/apache/maven/surefire/", "org/opentest4j/", "org/apiguardian/", "net/fabricmc/loader/"};
    /** Moves Mixin to another phase; handed over by Mixin through {@link Platform#wire}. */
    private static IConsumer<Phase> phases;

    private final IMixinTransformer transformer;
    private final Method define;

    private MixinAgent(IMixinTransformer transformer) throws NoSuchMethodException {
        this.transformer = transformer;
        define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
        define.setAccessible(true);
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        MixinBootstrap.init();
        for (String config : FabricLoaderImpl.mixinConfigs()) Mixins.addConfiguration(config);
        // Mixins are applied only in the DEFAULT phase.
        phases.accept(Phase.INIT);
        phases.accept(Phase.DEFAULT);
        // Opens java.lang to this agent, which defines the classes Mixin generates in the application class loader.
        inst.redefineModule(Object.class.getModule(), Set.of(), Map.of(),
                Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        // The cast holds only if Mixin chose Service as its service; another gives
        // ClassCastException.
        inst.addTransformer(new MixinAgent(((Service) MixinService.getService()).transformer()));
    }

    @Override
    public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        // Returning null keeps the bytes unchanged, so other loaders, nameless classes and
        // redefinitions pass through.
        if (loader != LOADER || name == null || redefined != null) return null;
        for (String prefix : SKIP) if (name.startsWith(prefix)) return null;
        String dotted = name.replace('/', '.');
        try {
            byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
            // The same array coming back is taken as untouched.
            if (out == bytes) return null;
            defineGenerated(out);
            return out;
        } catch (Throwable t) {
            // The JVM would drop it silently and load the class untransformed.
            System.err.println("[MixinAgent] Cannot transform " + dotted);
            t.printStackTrace();
            return null;
        }
    }

    /**
     * Defines the classes Mixin generated for a transformed class (e.g. the copies of a mixin's anonymous classes),
     * which no class-path entry holds; they must exist before the class uses them.
     */
    private void defineGenerated(byte[] bytes) throws ReflectiveOperationException {
        ClassReader reader = new ClassReader(bytes);
        char[] buffer = new char[reader.getMaxStringLength()];
        for (int i = 1; i < reader.getItemCount(); i++) {
            // Offsets point just past each entry's tag byte; slot 0 and the slot after a long or
            // double give 0.
            int offset = reader.getItem(i);
            if (offset == 0 || reader.readByte(offset - 1) != 7) continue; // only CONSTANT_Class entries
            String name = reader.readUTF8(offset, buffer);
            ISyntheticClassInfo info = transformer.getExtensions().getSyntheticClassRegistry().findSyntheticClass(name);
            if (info == null || info.isLoaded()) continue;
            String dotted = name.replace('/', '.');
            // Null bytes ask Mixin to generate the registered synthetic class.
            byte[] generated = transformer.transformClassBytes(dotted, dotted, null);
            define.invoke(LOADER, dotted, generated, 0, generated.length);
        }
    }

    /** The Mixin service: classes are found in, and their bytecode read from, the application class loader. */
    public static final class Service extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider {
        @Override
        public String getName() {
            return "MixinAgent";
        }

        @Override
        public boolean isValid() {
            return true;
        }

        IMixinTransformer transformer() {
            return getInternal(IMixinTransformerFactory.class).createTransformer();
        }

        @Override
        public IClassProvider getClassProvider() {
            return this;
        }

        @Override
        public IClassBytecodeProvider getBytecodeProvider() {
            return this;
        }

        @Override
        public ITransformerProvider getTransformerProvider() {
            return null;
        }

        @Override
        public IClassTracker getClassTracker() {
            return null;
        }

        @Override
        public IMixinAuditTrail getAuditTrail() {
            return null;
        }

        @Override
        public Collection<String> getPlatformAgents() {
            return List.of(Platform.class.getName());
        }

        @Override
        public IContainerHandle getPrimaryContainer() {
            return new ContainerHandleVirtual(getName());
        }

        @Override
        public InputStream getResourceAsStream(String name) {
            return LOADER.getResourceAsStream(name);
        }

        @Override
        protected ILogger createLogger(String name) {
            return new Logger(name);
        }

        @Override
        public URL[] getClassPath() {
            return new URL[0];
        }

        @Override
        public Class<?> findClass(String name) throws ClassNotFoundException {
            return findClass(name, true);
        }

        @Override
        public Class<?> findClass(String name, boolean initialize) throws ClassNotFoundException {
            return Class.forName(name, initialize, LOADER);
        }

        @Override
        public Class<?> findAgentClass(String name, boolean initialize) throws ClassNotFoundException {
            return findClass(name, initialize);
        }

        @Override
        public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
            return getClassNode(name, true, 0);
        }

        @Override
        public ClassNode getClassNode(String name, boolean runTransformers) throws ClassNotFoundException, IOException {
            return getClassNode(name, runTransformers, 0);
        }

        /** Reads the class file without loading the class. */
        @Override
        public ClassNode getClassNode(String name, boolean runTransformers, int flags) throws ClassNotFoundException, IOException {
            try (InputStream in = getResourceAsStream(name.replace('.', '/') + ".class")) {
                if (in == null) throw new ClassNotFoundException(name);
                ClassNode node = new ClassNode();
                new ClassReader(in).accept(node, flags);
                return node;
            }
        }
    }

    /** Gives Mixin the side (the client: it shares the JVM with the integrated server) and the phase consumer. */
    public static final class Platform extends MixinPlatformAgentAbstract implements IMixinPlatformServiceAgent {
        @Override
        public void init() {
        }

        @Override
        public String getSideName() {
            return "CLIENT";
        }

        @Override
        public Collection<IContainerHandle> getMixinContainers() {
            return null;
        }

        @Override
        public void wire(Phase phase, IConsumer<Phase> consumer) {
            phases = consumer;
        }
    }

    /** Mixin's global properties: a plain map. */
    public static final class Properties implements IGlobalPropertyService {
        private record Key(String name) implements IPropertyKey {
        }

        private final Map<IPropertyKey, Object> map = new HashMap<>();

        @Override
        public IPropertyKey resolveKey(String name) {
            return new Key(name);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getProperty(IPropertyKey key) {
            return (T) map.get(key);
        }

        @Override
        public void setProperty(IPropertyKey key, Object value) {
            map.put(key, value);
        }

        @SuppressWarnings("unchecked")
        @Override
        public <T> T getProperty(IPropertyKey key, T defaultValue) {
            return (T) map.getOrDefault(key, defaultValue);
        }

        @Override
        public String getPropertyString(IPropertyKey key, String defaultValue) {
            Object value = map.get(key);
            return value == null ? defaultValue : value.toString();
        }
    }

    /** Prints warnings and errors (errors with their stack traces) to stderr and drops the rest. */
    static final class Logger extends LoggerAdapterAbstract {
        Logger(String name) {
            super(name);
        }

        @Override
        public String getType() {
            return "stderr";
        }

        @Override
        public void catching(Level level, Throwable t) {
            log(level, "Catching " + t, t);
        }

        @Override
        public void log(Level level, String message, Object... params) {
            FormattedMessage formatted = new FormattedMessage(message, params);
            log(level, formatted.getMessage(), formatted.getThrowable());
        }

        @Override
        public void log(Level level, String message, Throwable t) {
            if (level.compareTo(Level.WARN) > 0) return;
            System.err.println("[" + getId() + "/" + level + "] " + message);
            if (t != null) t.printStackTrace();
        }

        @Override
        public <T extends Throwable> T throwing(T t) {
            log(Level.WARN, "Throwing " + t, (Throwable) null);
            return t;
        }
    }
}

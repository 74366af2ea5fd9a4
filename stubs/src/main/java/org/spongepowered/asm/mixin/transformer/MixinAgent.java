// Stand-in for Mixin's transformer: a java agent that applies the mixin configs named by every fabric.mod.json
// on the class path as their target classes load (@Accessor getters/setters, @Inject at HEAD with CallbackInfo).
package org.spongepowered.asm.mixin.transformer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.FieldInsnNode;
import org.objectweb.asm.tree.FieldNode;
import org.objectweb.asm.tree.InsnList;
import org.objectweb.asm.tree.InsnNode;
import org.objectweb.asm.tree.JumpInsnNode;
import org.objectweb.asm.tree.LabelNode;
import org.objectweb.asm.tree.LdcInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.objectweb.asm.tree.TypeInsnNode;
import org.objectweb.asm.tree.VarInsnNode;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class MixinAgent implements ClassFileTransformer, Opcodes {
    private static final String MIXIN = "Lorg/spongepowered/asm/mixin/Mixin;";
    private static final String ACCESSOR = "Lorg/spongepowered/asm/mixin/gen/Accessor;";
    private static final String INJECT = "Lorg/spongepowered/asm/mixin/injection/Inject;";
    private static final String CALLBACK_INFO = "org/spongepowered/asm/mixin/injection/callback/CallbackInfo";

    /** Mixin classes (read, never loaded) by the internal name of each target. */
    private final Map<String, List<ClassNode>> mixins = new HashMap<>();

    public static void premain(String args, Instrumentation instrumentation) throws IOException {
        MixinAgent agent = new MixinAgent();
        Enumeration<URL> mods = ClassLoader.getSystemResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            JsonObject mod = readJson(mods.nextElement());
            if (mod.has("mixins")) {
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    agent.readConfig(readJson(ClassLoader.getSystemResource(config.getAsString())));
                }
            }
        }
        instrumentation.addTransformer(agent);
    }

    private void readConfig(JsonObject config) throws IOException {
        String packageName = config.get("package").getAsString();
        // Only these two lists are read; other keys of the config, such as required or injectors,
        // have no effect here.
        for (String list : new String[]{"mixins", "client"}) {
            if (!config.has(list)) {
                continue;
            }
            for (JsonElement name : config.getAsJsonArray(list)) {
                ClassNode mixin = new ClassNode();
                String path = (packageName + "." + name.getAsString()).replace('.', '/') + ".class";
                try (InputStream in = ClassLoader.getSystemResourceAsStream(path)) {
                    new ClassReader(in).accept(mixin, ClassReader.SKIP_FRAMES);
                }
                for (Object target : (List<?>) value(annotation(mixin.invisibleAnnotations, mixin.visibleAnnotations, MIXIN), "value")) {
                    mixins.computeIfAbsent(((Type) target).getInternalName(), key -> new ArrayList<>()).add(mixin);
                }
            }
        }
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        List<ClassNode> applied = mixins.get(className);
        if (applied == null) {
            return null;
        }
        try {
            ClassNode target = new ClassNode();
            new ClassReader(bytes).accept(target, ClassReader.SKIP_FRAMES);
            for (ClassNode mixin : applied) {
                apply(mixin, target);
            }
            ClassLoader resources = loader != null ? loader : ClassLoader.getSystemClassLoader();
            ClassWriter writer = new ClassWriter(ClassWriter.COMPUTE_FRAMES) {
                @Override
                protected String getCommonSuperClass(String type1, String type2) {
                    return commonSuperClass(resources, type1, type2);
                }
            };
            target.accept(writer);
            return writer.toByteArray();
        } catch (Throwable e) {
            // The JVM drops exceptions of transformers silently; the class then loads unchanged.
            e.printStackTrace();
            return null;
        }
    }

    private static void apply(ClassNode mixin, ClassNode target) {
        if ((mixin.access & ACC_INTERFACE) != 0) {
            target.interfaces.add(mixin.name);
        }
        // Only methods marked @Accessor or @Inject are acted on; other methods and fields of the
        // mixin, @Shadow and @Overwrite members included, are not merged into the target, unlike
        // Mixin.
        for (MethodNode method : mixin.methods) {
            AnnotationNode accessor = annotation(method.invisibleAnnotations, method.visibleAnnotations, ACCESSOR);
            if (accessor != null) {
                addAccessor(target, method, (String) value(accessor, "value"));
            }
            AnnotationNode inject = annotation(method.invisibleAnnotations, method.visibleAnnotations, INJECT);
            if (inject != null) {
                addInject(mixin, target, method, inject);
            }
        }
    }

    /** Implements the interface method as a getter ({@code getX()}, {@code isX()}) or setter ({@code setX(v)}) of the field. */
    private static void addAccessor(ClassNode target, MethodNode method, String fieldName) {
        if (fieldName == null || fieldName.isEmpty()) {
            String property = method.name.replaceFirst("^(get|is|set)", "");
            fieldName = Character.toLowerCase(property.charAt(0)) + property.substring(1);
        }
        FieldNode field = findField(target, fieldName);
        MethodNode generated = new MethodNode(ACC_PUBLIC, method.name, method.desc, null, null);
        InsnList code = generated.instructions;
        Type[] arguments = Type.getArgumentTypes(method.desc);
        code.add(new VarInsnNode(ALOAD, 0));
        if (arguments.length == 0) {
            code.add(new FieldInsnNode(GETFIELD, target.name, field.name, field.desc));
            code.add(new InsnNode(Type.getReturnType(method.desc).getOpcode(IRETURN)));
        } else {
            code.add(new VarInsnNode(arguments[0].getOpcode(ILOAD), 1));
            code.add(new FieldInsnNode(PUTFIELD, target.name, field.name, field.desc));
            code.add(new InsnNode(RETURN));
        }
        target.methods.add(generated);
    }

    /**
     * Copies the handler into the target under a unique name and calls it at the head of each named void method
     * with a new CallbackInfo (after the target's arguments when the handler takes them); returns when cancelled.
     */
    @SuppressWarnings("unchecked")
    private static void addInject(ClassNode mixin, ClassNode target, MethodNode method, AnnotationNode inject) {
        // The @At points are never read, so every handler runs at the head of its method, unlike
        // Mixin, which also places injections at RETURN, INVOKE and other points.
        boolean cancellable = Boolean.TRUE.equals(value(inject, "cancellable"));
        boolean staticHandler = (method.access & ACC_STATIC) != 0;
        String handlerName = "handler$" + mixin.name.replace('/', '_') + "$" + method.name;
        MethodNode handler = new MethodNode((method.access & ACC_STATIC) | ACC_PRIVATE | ACC_SYNTHETIC, handlerName, method.desc, null,
                method.exceptions.toArray(new String[0]));
        method.accept(handler);
        handler.invisibleAnnotations = null;
        handler.localVariables = null;
        target.methods.add(handler);

        Type[] handlerArguments = Type.getArgumentTypes(method.desc);
        for (String name : (List<String>) value(inject, "method")) {
            MethodNode targetMethod = findMethod(target, name);
            int callbackInfo = targetMethod.maxLocals;
            InsnList head = new InsnList();
            head.add(new TypeInsnNode(NEW, CALLBACK_INFO));
            head.add(new InsnNode(DUP));
            head.add(new LdcInsnNode(name));
            head.add(new InsnNode(cancellable ? ICONST_1 : ICONST_0));
            head.add(new MethodInsnNode(INVOKESPECIAL, CALLBACK_INFO, "<init>", "(Ljava/lang/String;Z)V", false));
            head.add(new VarInsnNode(ASTORE, callbackInfo));
            if (!staticHandler) {
                head.add(new VarInsnNode(ALOAD, 0));
            }
            Type[] targetArguments = Type.getArgumentTypes(targetMethod.desc);
            int slot = (targetMethod.access & ACC_STATIC) != 0 ? 0 : 1;
            for (int i = 0; i < handlerArguments.length - 1; i++) {
                head.add(new VarInsnNode(targetArguments[i].getOpcode(ILOAD), slot));
                slot += targetArguments[i].getSize();
            }
            head.add(new VarInsnNode(ALOAD, callbackInfo));
            head.add(new MethodInsnNode(staticHandler ? INVOKESTATIC : INVOKESPECIAL, target.name, handlerName, method.desc, false));
            if (cancellable) {
                LabelNode proceed = new LabelNode();
                head.add(new VarInsnNode(ALOAD, callbackInfo));
                head.add(new MethodInsnNode(INVOKEVIRTUAL, CALLBACK_INFO, "isCancelled", "()Z", false));
                head.add(new JumpInsnNode(IFEQ, proceed));
                head.add(new InsnNode(RETURN));
                head.add(proceed);
            }
            targetMethod.instructions.insert(head);
        }
    }

    private static FieldNode findField(ClassNode target, String name) {
        for (FieldNode field : target.fields) {
            if (field.name.equals(name)) {
                return field;
            }
        }
        throw new IllegalStateException("No field " + name + " in " + target.name);
    }

    private static MethodNode findMethod(ClassNode target, String name) {
        for (MethodNode method : target.methods) {
            // A target is picked by name alone, as the first void method with that name, so
            // overloads are not told apart by descriptor, and a non-void target throws here, where
            // Mixin would pass a CallbackInfoReturnable.
            if (method.name.equals(name) && method.desc.endsWith(")V")) {
                return method;
            }
        }
        throw new IllegalStateException("No void method " + name + " in " + target.name);
    }

    /** The nearest common superclass, found by reading class files (never loading them); Object when unsure. */
    private static String commonSuperClass(ClassLoader resources, String type1, String type2) {
        Set<String> supers = new HashSet<>();
        for (String type = type1; type != null; type = superName(resources, type)) {
            supers.add(type);
        }
        for (String type = type2; type != null; type = superName(resources, type)) {
            if (supers.contains(type)) {
                return type;
            }
        }
        return "java/lang/Object";
    }

    private static String superName(ClassLoader resources, String type) {
        try (InputStream in = resources.getResourceAsStream(type + ".class")) {
            if (in == null) {
                return null;
            }
            ClassReader reader = new ClassReader(in);
            return (reader.getAccess() & ACC_INTERFACE) != 0 ? null : reader.getSuperName();
        } catch (IOException e) {
            return null;
        }
    }

    private static AnnotationNode annotation(List<AnnotationNode> invisible, List<AnnotationNode> visible, String desc) {
        for (List<AnnotationNode> annotations : Arrays.asList(invisible, visible)) {
            if (annotations != null) {
                for (AnnotationNode annotation : annotations) {
                    if (annotation.desc.equals(desc)) {
                        return annotation;
                    }
                }
            }
        }
        return null;
    }

    private static Object value(AnnotationNode annotation, String name) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(name)) {
                return annotation.values.get(i + 1);
            }
        }
        return null;
    }

    private static JsonObject readJson(URL url) {
        try (InputStreamReader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

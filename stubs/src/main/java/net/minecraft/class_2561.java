// Stand-in for Minecraft 1.21.1: Text (literal or translated, with a style and siblings).
package net.minecraft;

import com.mojang.brigadier.Message;
import java.util.List;
import java.util.function.BiConsumer;

public interface class_2561 extends Message {
    class_2583 getStyle();

    List<class_2561> getSiblings();

    /** This text's own content, without its siblings. */
    String contentString();

    class_5250 method_27661();

    @Override
    default String getString() {
        StringBuilder out = new StringBuilder();
        visit((text, style) -> out.append(text), class_2583.EMPTY);
        return out.toString();
    }

    /** Walks the text's parts in order, each with its resolved style. */
    default void visit(BiConsumer<String, class_2583> visitor, class_2583 parent) {
        class_2583 style = getStyle().withParent(parent);
        visitor.accept(contentString(), style);
        for (class_2561 sibling : getSiblings()) sibling.visit(visitor, style);
    }

    static class_5250 method_43470(String literal) {
        return new class_5250(literal, null, new Object[0]);
    }

    static class_5250 method_43471(String key) {
        return new class_5250(null, key, new Object[0]);
    }

    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(null, key, args);
    }

    static class_5250 method_43473() {
        return method_43470("");
    }
}

// Stand-in for Minecraft 1.21.1: DamageType (the message id of a damage source).
package net.minecraft;

public record class_8110(String msgId) {
}

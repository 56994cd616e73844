// Stand-in for Minecraft 1.21.1: SoundEvents (the sounds the mod plays).
package net.minecraft;

public final class class_3417 {
    public static final class_3414 field_14545 = register("entity.illusioner.cast_spell").comp_349();
    public static final class_3414 field_14671 = register("entity.ender_dragon.growl").comp_349();
    public static final class_3414 field_14703 = register("block.beacon.activate").comp_349();
    public static final class_3414 field_14773 = register("entity.ender_dragon.death").comp_349();
    public static final class_3414 field_14865 = register("entity.lightning_bolt.thunder").comp_349();
    public static final class_3414 field_14879 = register("entity.enderman.teleport").comp_349();
    public static final class_6880<class_3414> field_14883 = register("item.armor.equip_generic");
    public static final class_3414 field_14891 = register("block.beacon.power_select").comp_349();
    public static final class_3414 field_14931 = register("item.totem.use").comp_349();
    public static final class_6880.class_6883<class_3414> field_15015 = register("ui.button.click");
    public static final class_3414 field_15062 = register("entity.leash_knot.place").comp_349();
    public static final class_3414 field_15081 = register("block.glass.break").comp_349();
    public static final class_6880.class_6883<class_3414> field_15152 = register("entity.generic.explode");
    public static final class_3414 field_15195 = register("ui.toast.challenge_complete").comp_349();
    public static final class_3414 field_15197 = register("entity.item.pickup").comp_349();
    public static final class_3414 field_19344 = register("block.beacon.deactivate").comp_349();
    public static final class_3414 field_23116 = register("block.respawn_anchor.charge").comp_349();
    public static final class_6880.class_6883<class_3414> field_23117 = register("block.respawn_anchor.deplete");
    public static final class_3414 field_24063 = register("block.chain.place").comp_349();
    public static final class_3414 field_26942 = register("block.amethyst_cluster.break").comp_349();
    public static final class_3414 field_26979 = register("block.amethyst_block.break").comp_349();
    public static final class_3414 field_26980 = register("block.amethyst_block.chime").comp_349();
    public static final class_3414 field_28973 = register("block.deepslate.break").comp_349();
    public static final class_3414 field_38060 = register("block.sculk_shrieker.shriek").comp_349();
    public static final class_3414 field_38075 = register("entity.warden.roar").comp_349();
    public static final class_3414 field_43154 = register("block.amethyst_block.resonate").comp_349();
    public static final class_3414 field_47195 = register("entity.breeze.shoot").comp_349();

    private class_3417() {
    }

    private static class_6880.class_6883<class_3414> register(String id) {
        return class_2378.register(class_7923.SOUND_EVENT, id, new class_3414(class_2960.method_60656(id)));
    }
}

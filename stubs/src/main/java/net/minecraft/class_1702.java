// Stand-in for Minecraft 1.21.1: HungerManager (the food level stays full: nothing in the mod makes the player hungry).
package net.minecraft;

public class class_1702 {
    private int foodLevel = 20;

    public int method_7586() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }
}

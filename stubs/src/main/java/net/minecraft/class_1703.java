// Stand-in for Minecraft 1.21.1: ScreenHandler (slots, the cursor stack, clicks and the vanilla item insertion).
package net.minecraft;

public abstract class class_1703 {
    public final class_2371<class_1735> field_7761 = class_2371.of();
    public final int syncId;
    private class_1799 cursorStack = class_1799.field_8037;

    /**
     * The handler type is ignored here. Minecraft keeps it, and its getType throws when the type
     * is null.
     */
    protected class_1703(class_3917<?> type, int syncId) {
        this.syncId = syncId;
    }

    protected class_1735 method_7621(class_1735 slot) {
        slot.id = field_7761.size();
        field_7761.add(slot);
        return slot;
    }

    public abstract class_1799 method_7601(class_1657 player, int slot);

    public class_1799 getCursorStack() {
        return cursorStack;
    }

    public void setCursorStack(class_1799 stack) {
        cursorStack = stack;
    }

    /**
     * Only two of the action types are acted on in this stub; THROW and any other type do nothing,
     * while Minecraft handles every type.
     */
    public void method_7593(int slotIndex, int button, class_1713 action, class_1657 player) {
        if (action == class_1713.field_7794) {
            if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
            class_1735 slot = field_7761.get(slotIndex);
            for (class_1799 moved = method_7601(player, slotIndex);
                 !moved.method_7960() && class_1799.areItemsEqual(slot.method_7677(), moved); moved = method_7601(player, slotIndex)) {
            }
        } else if (action == class_1713.PICKUP) {
            if (slotIndex == -999) {
                if (!cursorStack.method_7960()) player.method_7328(button == 0 ? cursorStack : cursorStack.method_7971(1), true);
                if (button == 0 || cursorStack.method_7960()) cursorStack = class_1799.field_8037;
                return;
            }
            if (slotIndex < 0 || slotIndex >= field_7761.size()) return;
            class_1735 slot = field_7761.get(slotIndex);
            class_1799 here = slot.method_7677();
            if (here.method_7960()) {
                if (!cursorStack.method_7960() && slot.method_7680(cursorStack)) {
                    int count = Math.min(button == 0 ? cursorStack.method_7947() : 1, slot.getMaxItemCount(cursorStack));
                    slot.method_53512(cursorStack.method_7971(count));
                }
            } else if (cursorStack.method_7960()) {
                // Taking from a slot skips the canTakeItems check here. Minecraft makes that check
                // through tryTakeStackRange.
                int count = button == 0 ? here.method_7947() : (here.method_7947() + 1) / 2;
                cursorStack = here.method_7971(count);
                if (here.method_7960()) slot.method_53512(class_1799.field_8037);
                slot.method_7667(player, cursorStack);
            } else if (slot.method_7680(cursorStack)) {
                if (class_1799.areItemsEqual(here, cursorStack)) {
                    int room = slot.getMaxItemCount(here) - here.method_7947();
                    int moved = Math.min(room, button == 0 ? cursorStack.method_7947() : 1);
                    here.increment(moved);
                    cursorStack.method_7934(moved);
                    slot.method_7668();
                } else if (cursorStack.method_7947() <= slot.getMaxItemCount(cursorStack)) {
                    slot.method_53512(cursorStack);
                    cursorStack = here;
                }
            }
        }
    }

    protected boolean method_7616(class_1799 stack, int startIndex, int endIndex, boolean fromLast) {
        boolean inserted = false;
        int i = fromLast ? endIndex - 1 : startIndex;
        if (stack.getMaxCount() > 1) {
            while (!stack.method_7960() && (fromLast ? i >= startIndex : i < endIndex)) {
                class_1735 slot = field_7761.get(i);
                class_1799 here = slot.method_7677();
                if (!here.method_7960() && class_1799.areItemsEqual(stack, here)) {
                    int total = here.method_7947() + stack.method_7947(), max = slot.getMaxItemCount(here);
                    if (total <= max) {
                        stack.setCount(0);
                        here.setCount(total);
                        slot.method_7668();
                        inserted = true;
                    } else if (here.method_7947() < max) {
                        stack.method_7934(max - here.method_7947());
                        here.setCount(max);
                        slot.method_7668();
                        inserted = true;
                    }
                }
                i += fromLast ? -1 : 1;
            }
        }
        if (!stack.method_7960()) {
            i = fromLast ? endIndex - 1 : startIndex;
            while (fromLast ? i >= startIndex : i < endIndex) {
                class_1735 slot = field_7761.get(i);
                if (slot.method_7677().method_7960() && slot.method_7680(stack)) {
                    slot.method_53512(stack.method_7971(Math.min(stack.method_7947(), slot.getMaxItemCount(stack))));
                    slot.method_7668();
                    inserted = true;
                    break;
                }
                i += fromLast ? -1 : 1;
            }
        }
        return inserted;
    }
}

/* Stand-in for the Bukkit API: no Bukkit jar can be had here. Written from AdvancedRedstone's calls. */
package org.bukkit.event.player;

import org.bukkit.block.Block;
import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends Event implements Cancellable {

    private final Player player;
    private final Action action;
    private final ItemStack item;
    private final Block clicked;
    private final EquipmentSlot hand;
    /**
     * Bukkit starts this at ALLOW, or at DENY when no block was clicked; here it starts at
     * DEFAULT.
     */
    private Result useBlock = Result.DEFAULT;
    private Result useItem = Result.DEFAULT;
    private boolean cancelled;

    public PlayerInteractEvent(Player player, Action action, ItemStack item, Block clicked, EquipmentSlot hand) {
        this.player = player;
        this.action = action;
        this.item = item;
        this.clicked = clicked;
        this.hand = hand;
    }

    public Player getPlayer() {
        return player;
    }

    public Action getAction() {
        return action;
    }

    public EquipmentSlot getHand() {
        return hand;
    }

    public ItemStack getItem() {
        return item;
    }

    public Block getClickedBlock() {
        return clicked;
    }

    public Result useInteractedBlock() {
        return useBlock;
    }

    public void setUseInteractedBlock(Result use) {
        useBlock = use;
    }

    public void setUseItemInHand(Result use) {
        useItem = use;
    }

    /**
     * Bukkit ties cancelling to a denied block use; here the flag stands apart from both results.
     */
    @Override
    public boolean isCancelled() {
        return cancelled;
    }

    @Override
    public void setCancelled(boolean cancel) {
        cancelled = cancel;
    }
}

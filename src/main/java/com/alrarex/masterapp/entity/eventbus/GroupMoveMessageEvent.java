package com.alrarex.masterapp.entity.eventbus;

/**
 * Mutable holder; groupPosition reads 0 until setGroupPosition is called.
 */
public class GroupMoveMessageEvent {
    private int groupPosition;

    // current group position while a group is moving
    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }
}

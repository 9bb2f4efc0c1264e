package com.alrarex.masterapp.entity.eventbus;

/**
 * Mutable holder; subscribers read -1 as no group.
 */
public class ChildMoveMessageEvent {
    private int groupPosition;

    // group position of the app that is moving
    public int getGroupPosition() {
        return groupPosition;
    }

    public void setGroupPosition(int groupPosition) {
        this.groupPosition = groupPosition;
    }
}

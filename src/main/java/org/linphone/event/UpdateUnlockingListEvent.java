package org.linphone.event;

/**
 * Posted after an unlocking device changed, so that screens listing devices reload.
 */
public class UpdateUnlockingListEvent {
}

/*
 * Abstract base with two ad-removal flags, both starting false; its base accessors return false
 * and its setters do nothing, so subclasses supply the real behaviour.
 */
package com.bravolor.mainmodel.helper.Ads;

public abstract class AdListener {
    boolean isRemoved(){return false;};
    void setRemoved(boolean isRemoved){};

    boolean isRemovedWithReward() {
        return false;
    }

    void setRemovedWithReward(boolean removedWithReward) {};

    boolean isRemovedWithIAP() {
        return false;
    }

    void setRemovedWithIAP(boolean removedWithIAP) {};

    boolean mRemovedWithReward = false;
    boolean mRemovedWithIAP = false;
}

package com.melrovel.fu.sdks.init.ship;

/**
 * 初始化码头：每个码头做一件初始化工作
 */
public interface IShip {

    void sink();

    /**
     * A ship whose sink runs its work once per call, on the calling thread; what doSink throws
     * reaches the caller.
     */
    abstract class AUnsinkableShip implements IShip {

        @Override
        public void sink() {
            doSink();
        }

        protected abstract void doSink();
    }
}

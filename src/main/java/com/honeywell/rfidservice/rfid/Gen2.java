/*
 * Gen2 protocol enums. Session converts one-to-one, by number, between this service's sessions and
 * the library's SessionE. LockType and LockBank each pair a constant with a display name. Their
 * get methods turn a string back into a constant by a case-insensitive substring match and fall
 * back to a default when nothing matches.
 */
package com.honeywell.rfidservice.rfid;

import com.norrilin.Gen2.SessionE;

public class Gen2 {
    public enum Session {
        Session0, Session1, Session2, Session3;

        /**
         * Each library session maps to the constant with the same number. A value that no case
         * matches falls through to Session0. A null argument throws NullPointerException at the
         * switch.
         */
        static Session getHonSession(SessionE sessionE) {
            switch (sessionE) {
                case Session0:
                    return Session0;
                case Session1:
                    return Session1;
                case Session2:
                    return Session2;
                case Session3:
                    return Session3;
            }
            return Session0;
        }

        /**
         * The reverse of getHonSession, with the same fallback to SessionE.Session0.
         */
        static SessionE getSilionSession(Session session) {
            switch (session) {
                case Session0:
                    return SessionE.Session0;
                case Session1:
                    return SessionE.Session1;
                case Session2:
                    return SessionE.Session2;
                case Session3:
                    return SessionE.Session3;
            }
            return SessionE.Session0;
        }
    }

    /**
     * Lock state.
     */
    public enum LockType {
        /**
         * not lock
         */
        UNLOCK("Unlock"),
        /**
         * lock temporarily.
         */
        TEMPORARY_LOCK("Temporary Lock"),
        /**
         * lock permanently.
         */
        PERMANENT_LOCK("Permanent Lock");

        /**
         * This display name is also the key that get matches against.
         */
        private String mName;

        LockType(String name) {
            mName = name;
        }

        /**
         * Upper-cases the input and checks whether it contains each constant's name, in
         * declaration order, returning the first hit. "temporary lock now" gives TEMPORARY_LOCK;
         * text with no match gives UNLOCK. A null name throws NullPointerException.
         */
        public static LockType get(String name) {
            for (LockType lockType : LockType.values()) {
                if (name.toUpperCase().contains(lockType.mName.toUpperCase())) return lockType;
            }
            return UNLOCK;
        }

        public String getName() {
            return mName;
        }
    }

    /**
     * memory bank of tag to lock.
     */
    public enum LockBank {
        /**
         * access password of tag.
         */
        ACCESS_PASSWORD("Access Password"),
        /**
         * kill password of tag.
         */
        KILL_PASSWORD("Kill Password"),
        /**
         * EPC memory bank of tag.
         */
        EPC("Epc"),
        /**
         * TID memory bank of tag.
         */
        TID("Tid"),
        /**
         * user memory bank of tag.
         */
        USER("User");

        private String mName;

        LockBank(String name) {
            mName = name;
        }

        /**
         * Uses the same contains match as LockType.get, so "user bank" gives USER. When nothing
         * matches, the result is ACCESS_PASSWORD.
         */
        public static LockBank get(String name) {
            for (LockBank lockBank : LockBank.values()) {
                if (name.toUpperCase().contains(lockBank.mName.toUpperCase())) return lockBank;
            }
            return ACCESS_PASSWORD;
        }

        public String getName() {
            return mName;
        }
    }

}

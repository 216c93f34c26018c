package com.norrilin;

/**
 * This is the superclass for all Read plan types, it should not be used directly.
 */
public abstract class ReadPlan {

	   
    /**
     * Timeout for the plan; the no-argument constructor sets 1000.
     */
    int timeout;
      
    protected ReadPlan() {
        this.timeout = 1000;
    }
      
    protected ReadPlan(int timeout) {
        this.timeout = timeout;
    }
}

/*
 * Lets the runner fetch a billing object; RevenueCat returns itself.
 */
package com.Welmera.SuperOscar;

public interface RunnerBillingInterface {
    public Object InitRunnerBilling();
}

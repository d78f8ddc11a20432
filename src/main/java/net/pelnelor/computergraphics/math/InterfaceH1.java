/*
 * Declares one action, doSomething, taking no arguments and returning nothing.
 */
package net.pelnelor.computergraphics.math;

public interface InterfaceH1 {

    // 要干点啥
    public void doSomething();
}

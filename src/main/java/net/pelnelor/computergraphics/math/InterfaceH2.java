/*
 * Extends InterfaceH1 without adding members, so implementers supply only doSomething.
 */
package net.pelnelor.computergraphics.math;

public interface InterfaceH2 extends InterfaceH1 {

}

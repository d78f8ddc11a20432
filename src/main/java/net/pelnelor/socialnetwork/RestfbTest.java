/*
 * Provides a public main entry point whose empty body makes a run do nothing.
 */
package net.pelnelor.socialnetwork;

public class RestfbTest {
    public static void main(String args[]) {
    }
}

/*
 * Defines three package-private gender constants, with UNKNOWN alongside MALE and FEMALE.
 */
package net.pelnelor.socialnetwork;

enum Gender {
    MALE,
    FEMALE,
    UNKNOWN
}

package net.pelnelor.friendstorus;

/**
 * Holds no members.
 */
public class FriendsTorusonFacebook {
}

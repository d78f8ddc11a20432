package net.pelnelor.friendstorus;

import net.pelnelor.socialnetwork.ThreadedServer;

/**
 * The social-network edition: the sign-in redirect hands the access token to ThreadedServer, and
 * the frames fill with the friends' pictures and names.
 */
public class FriendsTorusonFacebook {
	public static void main(String[] args) throws Exception {
		ThreadedServer.start(ThreadedServer.port);
		FriendsTorus.usefacebook = true;
		System.out.println("Open http://localhost:" + ThreadedServer.port + "/?access_token=<token> to load your friends.");
		FriendsTorus.main(args);
	}
}

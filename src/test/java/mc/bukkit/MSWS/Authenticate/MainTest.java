/*
 * Runs the plugin whose data folder is plugins/Security inside the Server stub and checks its
 * behaviour by what gets printed. Before each test, System.out is redirected into a buffer, a
 * fresh temporary folder is made, and a server loads the plugin from the test class path. Tests
 * send lines to type and match substrings of the output for the last line; they also read the
 * saved config.yml through config(). Most tests begin with registerAlice, which leaves Alice
 * holding rank.trainee with password silverfox9 and logged in.
 */
package mc.bukkit.MSWS.Authenticate;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.bukkit.Server;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

//Each job through the stand-in server, which loads the plugin by its plugin.yml as it loads any plugin
class MainTest {

	/**
	 * The prefix as it is printed: the config's '&9Security> ' with the & code turned into the
	 * section sign. Every message from the plugin is matched with it.
	 */
	static final String PREFIX = "\u00a79Security> ";

	/**
	 * JUnit makes a new empty folder for each test, so config.yml starts absent and the defaults
	 * are written afresh.
	 */
	@TempDir
	File folder;
	/**
	 * Gathers everything printed; type clears it before each line.
	 */
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	/**
	 * Captured when the test instance is built, which happens once per test, so restore can put
	 * the real stream back.
	 */
	final PrintStream stdout = System.out;
	Server server;

	@BeforeEach
	void start() throws Exception {
		// Redirected before the server exists, so start-up output also goes to the buffer;
		// autoflush makes each println land at once.
		System.setOut(new PrintStream(out, true, "UTF-8"));
		server = new Server(folder);
		// Needs plugin.yml on the test class path, because the server takes the main class and the
		// command names from it.
		server.load(getClass().getClassLoader());
	}

	@AfterEach
	void restore() {
		System.setOut(stdout);
	}

	//types each line and answers what the server printed for the last one
	String type(String... lines) throws Exception {
		for (String line : lines) {
			// Because of this reset, output from earlier lines in the same call is lost; a test
			// that needs to check an early line calls type on its own for it.
			out.reset();
			server.type(line);
		}
		// Decoded as UTF-8 to match the PrintStream, so the section sign in PREFIX survives.
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static void has(String printed, String... parts) {
		for (String part : parts) {
			assertTrue(printed.contains(part), "expected " + part + " in:\n" + printed);
		}
	}

	String config() throws Exception {
		// Shows only what the plugin's last save wrote, not values still held in memory.
		return new String(Files.readAllBytes(new File(folder, "plugins/Security/config.yml").toPath()), StandardCharsets.UTF_8);
	}

	String registerAlice() throws Exception {
		// rank.trainee is the default NecessaryPerm. silverfox9 has 10 characters, more than
		// MinimumSize 7, and does not contain the blocked phrase, so registration succeeds.
		return type("join Alice rank.trainee", "Alice /register silverfox9 silverfox9");
	}

	@Test
	void startWritesDefaultsAndBlindsPermittedPlayersOnReload() throws Exception {
		has(config(), "Prefix: '&9Security> '", "NecessaryPerm: rank.trainee", "AdminPerm: rank.admin", "MinimumSize: 7",
				"MaxAttempts: 10", "BlockedPhrases:\n- password", "OnLoginCommands:\n- say hello world!",
				"AttemptReachCommands:\n- tempban %player% 1d Compromised account", "SetPass: ", "MustLogin: ");
		registerAlice();
		// Carl joins without rank.trainee, so the reload should blind Alice and skip Carl.
		String reload = type("join Carl", "reload");
		has(reload, "Alice gets BLINDNESS");
		assertFalse(reload.contains("Carl gets"));
		// Alice was blinded as not logged in, so her move is held and she stays at 0, while Carl
		// walks on to 1.
		has(type("Alice move"), "Alice: " + PREFIX + "Please login!", "Alice stands at 0");
		has(type("Carl move"), "Carl stands at 1");
	}

	@Test
	void registerStoresEncodedPasswordAndLogsIn() throws Exception {
		has(registerAlice(), "Alice: " + PREFIX + "Succesfully registered, remember your password!", "Alice loses BLINDNESS");
		// Each character is multiplied by 57 and stored as a char; for example 's' (115) becomes
		// char 6555.
		StringBuilder encoded = new StringBuilder();
		for (char c : "silverfox9".toCharArray()) {
			encoded.append((char) (c * 57));
		}
		// The newline marks where the stored value ends, so a longer value would not match.
		has(config(), "Alice: " + encoded + "\n");
		has(type("Alice move"), "Alice stands at 1");
	}

	@Test
	void registerRefusals() throws Exception {
		type("join Alice rank.trainee");
		has(type("Alice /register silverfox9"), PREFIX + "/register [password] [repeat password]");
		has(type("Alice /register silverfox9 silverfox8"), PREFIX + "Passwords do not match!");
		// abc12 has only 5 characters, which is under MinimumSize 7.
		has(type("Alice /register abc12 abc12"), PREFIX + "Password must be longer than 7 chararcters");
		// password1 contains the default blocked phrase "password".
		has(type("Alice /register password1 password1"), PREFIX + "Password is too common");
		// minecra has exactly 7 characters, yet the answer expected is the too-common one, not the
		// length one.
		has(type("Alice /register minecra minecra"), PREFIX + "Password is too common");
		has(type("Alice /register silverfox9 silverfox9"), "Succesfully registered");
		has(type("Alice /register goldfox77 goldfox77"), PREFIX + "You already have a password!");
		// Bob joins with no permissions at all.
		has(type("join Bob", "Bob /register silverfox9 silverfox9"), "Bob: " + PREFIX + "Invalid perms!");
		// The line has no player name first, so the server runs it as the console.
		has(type("register silverfox9 silverfox9"), "Console: You must be a player to run this command!");
	}

	@Test
	void loginRunsLoginCommandsAndSavesTheDate() throws Exception {
		registerAlice();
		has(type("Alice /logout", "Alice /login silverfox9"), "Alice: " + PREFIX + "Succesfully logged in", "Alice loses BLINDNESS",
				"Console ran: say hello world!", "Console ran: tell Alice I have logged in!", "Console ran: mv tp Alice Hub");
		has(config(), "AlicelastTime: " + LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
	}

	@Test
	void loginCountsAttemptsThenPunishes() throws Exception {
		registerAlice();
		// The first wrong password reports 10 attempts left, the default MaxAttempts.
		has(type("Alice /logout", "Alice /login wrongpass"), PREFIX + "Incorrect password! You have 10 attempts left!");
		has(type("quit Alice", "join Alice rank.trainee", "Alice /login wrongpass"), "You have 9 attempts left!"); // a rejoin keeps the count
		// Eight more wrong attempts, ten in all counting the two above, must not run the
		// punishment yet.
		for (int i = 0; i < 8; i++) {
			assertFalse(type("Alice /login wrongpass").contains("tempban"));
		}
		// The eleventh wrong attempt runs the AttemptReachCommands, with %player% replaced by
		// Alice.
		has(type("Alice /login wrongpass"), "Console ran: tempban Alice 1d Compromised account",
				"Console ran: helpop Alice's account is compromised");
		has(type("join Bob rank.trainee", "Bob /login silverfox9"), "Bob: " + PREFIX + "Please register!");
	}

	@Test
	void setpassReplacesThePassword() throws Exception {
		registerAlice();
		has(type("Alice /setpass wrongold1 goldfox77 goldfox77"), PREFIX + "Incorrect Password");
		has(type("Alice /setpass silverfox9 goldfox77 goldfox77"), PREFIX + "Succesfully registered");
		// The old password no longer works once setpass has replaced it.
		has(type("Alice /logout", "Alice /login silverfox9"), "attempts left");
		// Once Alice has logged out, the lock-down answers setpass even when the old password is
		// right.
		has(type("Alice /setpass goldfox77 bluefox55 bluefox55"), PREFIX + "Please login!");
		has(type("Alice /login goldfox77"), "Succesfully logged in");
	}

	@Test
	void logoutBlindsAndIsRefusedAgain() throws Exception {
		registerAlice();
		has(type("Alice /logout"), PREFIX + "Succesfully Logged out!", "Alice gets BLINDNESS");
		String again = type("Alice /logout");
		has(again, PREFIX + "Please login!"); // the lock-down answers before /logout's own "You are not logged in!"
		assertFalse(again.contains("Succesfully Logged out!") || again.contains("BLINDNESS"));
	}

	@Test
	void overridepassStandsAfterRestart() throws Exception {
		registerAlice();
		has(type("join Bob rank.admin", "Bob /overridepass Alice goldfox77 goldfox77"),
				"Bob: " + PREFIX + "Succesfully set Alice's  password to goldfox77");
		// Alice lacks rank.admin, the default AdminPerm.
		has(type("Alice /overridepass Alice bluefox55 bluefox55"), "Alice: " + PREFIX + "Invalid perms!");
		has(type("Bob /overridepass Carl goldfox77 goldfox77"), PREFIX + "Player has not set a password");
		// A new Server on the same folder reads config.yml again, so this passes only if the
		// override was saved to disk.
		server = new Server(folder);
		server.load(getClass().getClassLoader());
		has(type("join Alice rank.trainee", "Alice /login goldfox77"), "Succesfully logged in");
	}

	@Test
	void forcelogoutByAdminAndConsole() throws Exception {
		registerAlice();
		has(type("join Bob rank.admin", "Alice /login silverfox9", "Bob /forcelogout Alice"), "Bob: " + PREFIX + "Alice was forced to logout",
				"Alice: " + PREFIX + "Bob has forced you to logout", "Alice gets BLINDNESS");
		has(type("quit Alice", "join Alice rank.trainee"), "Alice: " + PREFIX + "Please login!"); // not let back in the same day
		has(type("Alice /login silverfox9", "forcelogout Alice"), PREFIX + "Alice was forced to logout",
				"Alice: " + PREFIX + "Console has forced you to logout", "Alice gets BLINDNESS");
		has(type("quit Alice", "join Alice rank.trainee"), "Alice: " + PREFIX + "Please login!");
		// Alice is back online but not logged in.
		has(type("forcelogout Alice"), PREFIX + "this player is not logged in");
		has(type("forcelogout Nobody"), PREFIX + "Player not found");
		// Bob holds rank.admin but not rank.trainee.
		has(type("forcelogout Bob"), PREFIX + "this player is not allowed to login");
		has(type("Bob /forcelogout Nobody"), "Bob: " + PREFIX + "Player not found");
	}

	@Test
	void joinAsksToLoginUnlessLoggedInToday() throws Exception {
		registerAlice();
		// Registering logged Alice in, yet her rejoin still asks for a login, so only /login lets
		// her back in the same day.
		has(type("quit Alice", "join Alice rank.trainee"), "Alice: " + PREFIX + "Please login!", "Alice gets BLINDNESS");
		String rejoin = type("Alice /login silverfox9", "quit Alice", "join Alice rank.trainee");
		assertFalse(rejoin.contains("Please login!") || rejoin.contains("BLINDNESS"), rejoin);
		has(type("Alice move"), "Alice stands at 1");
		// Logging out takes away that same-day pass.
		has(type("Alice /logout", "quit Alice", "join Alice rank.trainee"), "Alice: " + PREFIX + "Please login!", "Alice gets BLINDNESS");
		has(type("join Bob rank.trainee"), "Bob: " + PREFIX + "Please register!", "Bob gets BLINDNESS");
		// Carl has no permission, so he is sent nothing at all.
		assertFalse(type("join Carl").contains("Carl:"));
	}

	@Test
	void lockdownUntilLoggedIn() throws Exception {
		registerAlice();
		type("Alice /logout", "join Carl");
		has(type("Alice move"), "Alice: " + PREFIX + "Please login!", "Alice stands at 0");
		// A second move straight after does not repeat the reminder.
		assertFalse(type("Alice move").contains("Please login!"));
		String command = type("Alice /spawn");
		has(command, "Alice: " + PREFIX + "Please login!");
		assertFalse(command.contains("Unknown command"));
		has(type("Alice /spawn login"), "Alice: " + PREFIX + "Please login!"); // naming login is not logging in
		String chat = type("Alice chat hello");
		has(chat, "Alice: " + PREFIX + "Please login!");
		assertFalse(chat.contains("<Alice> hello"));
		has(type("Alice place"), "Please login!", "Alice place did not go through");
		has(type("Alice break"), "Please login!", "Alice break did not go through");
		// The kick takes Alice offline, so the next line has her join again first.
		has(type("Alice drop"), "Alice is kicked: You are not allowed to drop items", "Alice drop did not go through");
		has(type("join Alice rank.trainee", "Alice tab si"), "Alice is kicked: You are not allowed to tabcomplete");
		// The tab-complete kicked her too, so she rejoins before logging in.
		has(type("join Alice rank.trainee", "Alice /login silverfox9"), "Succesfully logged in");
		// Once she is logged in, the command reaches the server, which has no spawn command.
		has(type("Alice /spawn"), "Alice: Unknown command");
	}

	@Test
	void chatIsHiddenFromPlayersNotLoggedIn() throws Exception {
		registerAlice();
		// Bob and Carl hold the permission but have not logged in, so they should be removed from
		// the recipients while Alice still sees her own line.
		String chat = type("join Bob rank.trainee", "join Carl rank.trainee", "Alice chat hello");
		has(chat, "Alice: <Alice> hello");
		assertFalse(chat.contains("Bob: <Alice>"));
		has(type("Alice chat hi Bob and Carl"), "Alice: " + PREFIX + "Bob must login before they can receive chat messages!",
				"Alice: " + PREFIX + "Carl must login");
	}
}

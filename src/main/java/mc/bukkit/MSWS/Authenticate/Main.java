package mc.bukkit.MSWS.Authenticate;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerChatTabCompleteEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Plugin entry point and its own event listener. Passwords are stored in the config as top-level
 * keys named after each player, and the last login date under the key name + "lastTime".
 */
public class Main extends JavaPlugin implements Listener{

	
	/**
	 * Keyed by Player object. Players missing from this map are "untracked", and every listener
	 * below ignores them.
	 */
	HashMap<Player, Boolean> loggedIn = new HashMap<>(); //Hashmap storing if player is logged in or not
	/**
	 * Keyed by name rather than Player, so a count carries across rejoins while the plugin stays
	 * loaded.
	 */
	HashMap<String, Integer> attempts = new HashMap<>(); // hashmap storing attempts for each player name
	/**
	 * Written to the config only as defaults; after the first save, the config values are what the
	 * commands read.
	 */
	String[] blockedWords = { "password", "123", "minecraft", "0000" };
    /**
     * %player% is replaced with the logging-in player's name before each command is run by the
     * console.
     */
    String[] defaultCommands = {"say hello world!", "tell %player% I have logged in!", "mv tp %player% Hub"};
    /**
     * %player% is replaced with the name of the player who used up their attempts.
     */
    String[] punishcommands = {"tempban %player% 1d Compromised account", "helpop %player%'s account is compromised"};
	/**
	 * Captured once when the plugin object is built; all reads and writes below go through this
	 * one object.
	 */
	FileConfiguration config = getConfig(); // config file with all passwords and encoded text
	/**
	 * The same pattern writes lastTime and builds today's string in onJoin. Changing it means no
	 * stored date will match, so everyone must log in again.
	 */
	DateTimeFormatter dtf = DateTimeFormatter.ofPattern("yyyy/MM/dd");
	/**
	 * Shared field, refreshed with LocalDate.now() right before each use.
	 */
	LocalDate localDate = LocalDate.now();
	/**
	 * One counter for all logged-out players, so the move reminder fires on every tenth blocked
	 * move counted across the whole server, not per player.
	 */
	int moveCount = 0;
	
	@Override
	public void onEnable() {
		config.addDefault("Prefix", "&9Security> "); // Prefix of all messages
		config.addDefault("NecessaryPerm", "rank.trainee"); // required permission to run many commands
		config.addDefault("AdminPerm", "rank.admin"); // required permission for admin commands
		config.addDefault("LoggedIn", "Succesfully logged in"); // message when logged in
		config.addDefault("KickReason", "Incorrect Password"); // message when password is wrong
		config.addDefault("NoPerm", "Invalid perms!"); // message when lacking perms
		config.addDefault("NoMatch", "Passwords do not match!"); // password and confirmed password do not match
		config.addDefault("Login", "Please login!"); // tells player to login
		config.addDefault("Register", "Please register!"); // tells player to register
		config.addDefault("Success", "Succesfully registered, remember your password!"); // succesfully entered password
		config.addDefault("TooCommon", "Password is too common, please create a strong password"); // password is too weak
		// %size% is filled from MinimumSize in onCommand.
		config.addDefault("TooShort", "Password must be longer than %size% chararcters"); // password is too short
		config.addDefault("MustLogin", "%player% must login before they can receive chat messages!"); // When a player tries to message someone else
		config.addDefault("NoPassword", "Player has not set a password"); // player has no password set
		config.addDefault("SetPass", "Succesfully set %player%'s  password to %pass%"); // admins set password for a player
		config.addDefault("BlockedPhrases", Arrays.asList(blockedWords)); // phrases blocked from password
		config.addDefault("OnLoginCommands", Arrays.asList(defaultCommands)); // Commands the console runs after a player logs in
		config.addDefault("MinimumSize", 7); // Minimum size of password
		// With 10, a player gets ten wrong tries. The eleventh wrong try runs
		// AttemptReachCommands.
		config.addDefault("MaxAttempts", 10); // Max user attmepts to login before something happens
		config.addDefault("AttemptsLeft", "Incorrect password! You have %attempts% attempts left!"); // Prompts how many attempts user has left
		config.addDefault("AttemptReachCommands", Arrays.asList(punishcommands)); // commands to run after user reaches max attempts
		Bukkit.getServer().getPluginManager().registerEvents(this, this); // Plugin registers events
		// Must be set before saveConfig so keys missing from the file are written out. Values
		// already in the file are kept.
		config.options().copyDefaults(true); // Config copies everything above
		saveConfig(); // config is saved
		
		//Variables for this loop
		String perm = ChatColor.translateAlternateColorCodes('&', config.getString("NecessaryPerm")); // parsing perm to string
		// Covers a reload while players are online. Every permitted player is logged out and
		// blinded, whatever their login state was before.
		for(Player player : Bukkit.getOnlinePlayers()) { //for every player
			if(player.hasPermission(perm)) { //if player has permission
				loggedIn.put(player, false); //mark them as not logged in
				// 999999999 ticks is about 578 days at 20 ticks per second, so the effect lasts
				// until login or register removes it.
				PotionEffect blind = PotionEffectType.BLINDNESS.createEffect(999999999, 255); //blindness effect
				player.addPotionEffect(blind, true); //blinds player
			}
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		//Declaring variables
		String prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix")); //prefix gets a new def
		String perm = config.getString("NecessaryPerm"); //perm necessary to run commands
		String adminperm = config.getString("AdminPerm"); //perm necessary to run admin commands
		String loggedin = ChatColor.translateAlternateColorCodes('&', config.getString("LoggedIn")); //logged in msg to string
		String kickreason = ChatColor.translateAlternateColorCodes('&', config.getString("KickReason")); //string storing kick reason
		String noperm = ChatColor.translateAlternateColorCodes('&', config.getString("NoPerm")); //string storing no perm message
		String nomatch = ChatColor.translateAlternateColorCodes('&', config.getString("NoMatch")); //string storing no match message
		String register = ChatColor.translateAlternateColorCodes('&', config.getString("Register")); //string containing register message
		String successregister = ChatColor.translateAlternateColorCodes('&', config.getString("Success")); //string containing password saved message
		String common = ChatColor.translateAlternateColorCodes('&', config.getString("TooCommon")); // string storing message to be sent to user when pass is too common
		String tooshort = ChatColor.translateAlternateColorCodes('&', config.getString("TooShort")); //string containing message to be sent to user when pw is too short
		String nopass = ChatColor.translateAlternateColorCodes('&', config.getString("NoPassword")); // string containing message when storeging no pw
		String setpass = ChatColor.translateAlternateColorCodes('&', config.getString("SetPass")); // string storing message mod gets when setting password
		String showattempts = ChatColor.translateAlternateColorCodes('&', config.getString("AttemptsLeft")); // String storing attempts left message
		int maxattempts = config.getInt("MaxAttempts"); // integer storing max attempts
		int minsize = config.getInt("MinimumSize"); // integer storing minimmum size
		// "%size%" has no regex metacharacters, and the replacement is only digits, so replaceAll
		// acts as a plain replace here.
		tooshort = tooshort.replaceAll("%size%", "" + minsize); // replaces stringvariable with integer variable
		List<String> blocked = config.getStringList("BlockedPhrases");// List of phrases to be blocked
		List<String> commands = config.getStringList("OnLoginCommands"); // list of commands run when a player logs in
		List<String> punishcommands = config.getStringList("AttemptReachCommands"); // commands run when all attempts are reached
		
		// login command
		if (cmd.getName().equalsIgnoreCase("login")) {
			if(sender instanceof Player) {
				
				Player player = (Player)sender;//defining player as a player form command sender
				if(!player.hasPermission(perm)) {//if player does not have necessary perm
					player.sendMessage(prefix+noperm); //tells them no perm
					return true; // interrups sequence
				}
				// Passwords cannot contain spaces, because a space splits them into separate args.
				if(args.length!=1) { //incorrect args length
					player.sendMessage(prefix+"/login [password]"); //sends them the correct way to use this command
					return true; // interrupts sequence
				}
				
				// A registered player is exactly one whose name is a key in the config.
				if(!config.contains(player.getName())) { // if players name is not contained in the config
					player.sendMessage(prefix+register); //players should register
					return true; //interrupts sequence
				}
				
				// The check compares encoded forms. The typed password is encoded the same way as
				// at register time and matched against the stored text.
				if(encode(player.getName(), args[0]).equals(config.getString(player.getName()))) {//if user inputs corrcet passwords
					player.sendMessage(prefix+loggedin); //send message saying they logged in
					loggedIn.put(player, true); //player is marked as being logged in
					player.removePotionEffect(PotionEffectType.BLINDNESS); //removes blindness
					localDate = LocalDate.now();//today's date
					// With an empty OnLoginCommands list, the loop body never runs, so lastTime is
					// not written and onJoin gives no same-day auto login.
					for(String res : commands) { // each of the commands in the string is run
						Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), res.replaceAll("%player%", player.getName()));
						// Inside the loop, so the date is set and the file saved once per command.
						// With the three default commands, that is three saves.
						config.set(player.getName() + "lastTime", dtf.format(localDate));// date of last login
						saveConfig(); //saves config
					}
					return true;
				}
				else {//if user does not input correct password
					if(attempts.get(player.getName())==null) {//user has not attempted any other time
						attempts.put(player.getName(), 0);//attempts is set to 0
					}
					// Checked before incrementing. With MaxAttempts 10, failures show 10, 9, …, 1
					// left. Once the count reaches 10 it stops growing, and every later failure
					// reruns the punish commands.
					if(attempts.get(player.getName())>=maxattempts) {//if player reaches max attempts
						for(String res : punishcommands) {//all conditions in the config get run
							Bukkit.getServer().dispatchCommand(Bukkit.getServer().getConsoleSender(), res.replaceAll("%player%", player.getName()));
						}
						return true;//sequence is ended
					}
					showattempts = showattempts.replaceAll("%attempts%", "" + (maxattempts-attempts.get(player.getName())));//attempts variable replaced
					attempts.put(player.getName(), attempts.get(player.getName())+1);//tries is set +=1
					player.sendMessage(prefix+showattempts);//player is told how many more attempts they have left
					return true;
				}
				
				
				
			}
			else {//only players may use this command
				sender.sendMessage("You must be a player to run this command!");//tells the user this message
			}
			
		}
		
		//register command
		if (cmd.getName().equalsIgnoreCase("register")) {
			if(sender instanceof Player) {//only players may use this command
				Player player = (Player)sender;//defining player
				if(!player.hasPermission(perm)) {//player does not have necessary perm
					player.sendMessage(prefix+noperm);//tells user this message
					return true;//interrupts statement
				}
				
				// Checked before the argument count, so a registered player always gets this
				// reply.
				if(config.contains(player.getName())) {//user is already registered
					player.sendMessage(prefix+"You already have a password! Do /setpass to change it!");//tells user this
					return true;//interrupts statement
				}
				
				if(args.length != 2) {//user does not use 2 args
					player.sendMessage(prefix+"/register [password] [repeat password]");//tells user how command works
					player.sendMessage(prefix+"Please note that spaces are not allowed!");//tells user that no spaces
					player.sendMessage(prefix+""+ChatColor.RED+"Your password is securly encrypted");//tells user that passwords are securly encrypted
					return true;//interrupts statement
				}
				
				// The comparison ignores case, but args[0] is stored as typed. "Secret12" with
				// "secret12" passes and saves "Secret12".
				if(!args[0].equalsIgnoreCase(args[1])) {//user's passwords to not match
					player.sendMessage(prefix+nomatch);//tells user that passwords dont match
					return true;//interrupts method
				}
				
				// Only shorter passwords fail. With MinimumSize 7, a 7-character password is
				// accepted.
				if(args[0].length()<minsize) {//user's password is too short
					player.sendMessage(prefix+tooshort);//tells user it is too short
					return true;//interrupts method
				}
				
				for(String res : blocked) {//for every condition in the list
					// Both directions are checked, case-sensitively. "mypassword1" is rejected for
					// containing "password", and "minecra" is rejected because "minecraft"
					// contains it.
					if(args[0].contains(res) || res.contains(args[0])) {//if pw matches config
						player.sendMessage(prefix+common);//tells user to pick harder password
						return true;//interrupts method
					}
				}
				//user passed all security so they are registered as logged in
				loggedIn.put(player, true);//user is marked as logged in
				config.set(player.getName(), encode(player.getName(), args[0]));// password is encoded
				saveConfig();//saves config
				player.sendMessage(prefix+successregister);//player is told they registered
				player.removePotionEffect(PotionEffectType.BLINDNESS);//removes blindness effect
				return true;
				
			}
			else {
				
				sender.sendMessage("You must be a player to run this command!");//only players may use this command
			}
		}
		
		//setpassowrd command
		if (cmd.getName().equalsIgnoreCase("setpass")) {
			
			String login = ChatColor.translateAlternateColorCodes('&', config.getString("Login")); //string telling player to login

			if(sender instanceof Player) {//only players may use command
				Player player = (Player)sender; //defining player
				if(!player.hasPermission(perm)) {//if player does not have perm
					player.sendMessage(prefix+noperm);//tells player they do not have perms
					return true;//interrupt method
				}
				
				if(!config.contains(player.getName())) {//if player has no passwods set
					player.sendMessage(prefix+"You do not have a password set!"); //tells the player
					return true;//interrupt method
				}
				
				// Only a player already logged in may change the password, and the old one is
				// still checked below.
				if(!loggedIn.get(player)) {//if player is not logged in
					player.sendMessage(prefix+login);//tells player they must login
					return true;
				}
				
				if(args.length != 3) {//if player does not enter the correct passoword args
					player.sendMessage(prefix+"/setpass [oldpassword] [new password] [repeat new password]");//tells them the right syntax
					player.sendMessage("Please note that spaces are not allowed!");//says no spaces allowed
					return true;
				}
				
				if(!encode(player.getName(), args[0]).equals(config.getString(player.getName()))) {//if old password is incorrect
					player.sendMessage(prefix+kickreason);//tells player the password is incorrect
					return true;//interrupts sequence
				}
				
				// The same case-insensitive confirmation as register; args[1] is what gets stored.
				if(!args[1].equalsIgnoreCase(args[2])) {//if passwords don't match
					player.sendMessage(prefix+nomatch);//tells player they don't match
					return true;//interrupt sequence
				}
				
				if(args[1].length()<minsize) {//if password is not big enough
					player.sendMessage(prefix+tooshort);//tells player it is too short
					return true;
				}
				
				for(String res : blocked) {//for every string in the list
					if(args[1].contains(res) || res.contains(args[1])) {//if string matches password
						player.sendMessage(prefix+common);//tells player to pick a stronger password
						return true;
					}
				}
				// Login state and lastTime are left as they are; only the stored password changes.
				config.set(player.getName(), encode(player.getName(), args[1]));//set password for player
				saveConfig();//save config
				player.sendMessage(prefix+successregister); //tells player that it was entered succesfully
				return true;
			}
			else {
				sender.sendMessage("You must be a player to run this command!");//players only
			}
		}
		
		//Logout command
		if(cmd.getName().equalsIgnoreCase("logout")) {
			if(sender instanceof Player) {//players only
				Player player = (Player)sender;//defining player
				if(!player.hasPermission(perm)) {//if player does not have perms
					player.sendMessage(prefix+noperm); //telss their they lack perms
					return true;
				}
				if(!loggedIn.get(player)) {//if player already logged out
					player.sendMessage(prefix+"You are not logged in!");//tell player they aren't logged in
					return true;
				}
				loggedIn.put(player, false);//marks player as not logged in
				// Removing the date makes the next join, even on the same day, ask for a password.
				config.set(player.getName() + "lastTime", null);//forgets the last login date
				saveConfig();//saves config
				player.sendMessage(prefix+"Succesfully Logged out!");//tells player that they are logged out
				PotionEffect blind = PotionEffectType.BLINDNESS.createEffect(999999999, 7); //blindness
				player.addPotionEffect(blind, true);//blinds the player
				return true;
			}
			else {
				sender.sendMessage("You must be a player to do this!");//players only can logout
			}
			
		}
		
		//overridepass that admins can use
		if(cmd.getName().equalsIgnoreCase("overridepass") && sender instanceof Player) {
			Player player = (Player)sender;//defines player
			if(!player.hasPermission(adminperm)) {//if player does not have perms
				player.sendMessage(prefix+noperm);//tells them they do not have perms
				return true;
			}
			if(args.length!=3) {//if wrong syntax
				player.sendMessage(prefix+"Invalid use! /overridepass [username] [password] [confirm password]");
				return true;//interrupts sequence
				
			}
			// Unlike register and setpass, this confirmation is case-sensitive.
			if(!args[1].equals(args[2])) {//if passwords don't match
				player.sendMessage(prefix+nomatch);//tells them they don't match
				return true;//interrupts sequence
			}
			// Only an existing entry can be replaced; this cannot create one. args[0] must match
			// the stored key exactly, since no online player lookup is done.
			if(config.contains(args[0])) {//if the target player has a password
				// replace, not replaceAll, so a name or password containing '$' or '\' is inserted
				// literally.
				setpass = setpass.replace("%player%", args[0]);//fills in the player name
				setpass = setpass.replace("%pass%", args[1]);//fills in the new password
				config.set(args[0], encode(args[0], args[1]));//change password to new encoded password
				saveConfig();//saves config
				player.sendMessage(prefix+setpass);//tells admin they replaced the password
			}
			else {
				player.sendMessage(prefix+nopass);//if there is no password to override tell admin
			}
			return true;//interrupt sequence
		}
		
		//forcelogout command that admins can use
		if(cmd.getName().equalsIgnoreCase("forcelogout")) {
			if(sender instanceof Player) {//players only can use command
				Player player = (Player)sender;//defining player
				if(!player.hasPermission(adminperm)) {//checks if player has perms
					player.sendMessage(prefix+noperm);//tells them they do not have perms
					return true;//interrupts sequence
				}
				if(args.length != 1) {//not right syntaxs
					player.sendMessage(prefix+"/forcelogout [player]");//tells the r8 way to do it
					return true;
				}
				
				// Resolves only online players.
				Player target = Bukkit.getServer().getPlayer(args[0]);//defining player
				if(target==null) {//if player does not exist
					player.sendMessage(prefix+"Player not found");//tells that they are not found
					return true;
				}
				if(!target.hasPermission(perm)) {//if players lack perm
					player.sendMessage(prefix+"this player is not allowed to login");//tells they cannot login
					return true;
				}
				
				if(!loggedIn.get(target)) {//player is already logged out
					player.sendMessage(prefix+"this player is not logged in");//player is not logged in
					return true;
				}
				//Player gets forced to logout
				player.sendMessage(prefix+target.getName()+" was forced to logout");//admin gets new info
				target.sendMessage(prefix+player.getName()+" has forced you to logout");//target player is told they have been logged out
				loggedIn.put(target, false);//player is marked as not logged in
				// Clearing lastTime keeps onJoin from logging the target back in automatically
				// later the same day.
				config.set(target.getName() + "lastTime", null);//forgets the last login date
				saveConfig();//saves config
				PotionEffect blind = PotionEffectType.BLINDNESS.createEffect(999999999, 255); //blindness
				target.addPotionEffect(blind, true);//blinds the player
				return true;
			}
			else{//if console does the command it is sent here
				if(args.length != 1) {
					// Console output goes to standard output rather than back through the sender.
					System.out.println(prefix+"/forcelogout [player]");//output console with how to use command
					return true;
				}
				
				Player target = Bukkit.getServer().getPlayer(args[0]);//defines player
				if(target==null) {//if player does not exist
					System.out.println(prefix+"Player not found");//output console statement
					return true;//end sequence
				}
				if(!target.hasPermission(perm)) {//if player does not have perm
					System.out.println(prefix+"this player is not allowed to login");//output console with this message
					return true;
				}
				
				if(!loggedIn.get(target)) {//player is already logged out
					System.out.println(prefix+"this player is not logged in");//tells this to the console
					return true;
				}
				
				System.out.println(prefix+target.getName()+" was forced to logout");//console is told the player was logged out
				target.sendMessage(prefix+"Console has forced you to logout");//player is told they have been logged out
				loggedIn.put(target, false);//player is marked as not being logged in
				config.set(target.getName() + "lastTime", null);//forgets the last login date
				saveConfig();//saves config
				PotionEffect blind = PotionEffectType.BLINDNESS.createEffect(999999999, 255); //blindness
				target.addPotionEffect(blind, true);//blinds player
				return true;
			}
				
		}
		
		// Returning false makes Bukkit show the command's usage text.
		return false;
	}
	
	//encodes a password by multiplying every character by 57; the player name is not used
	public String encode(String playerName, String password) {
		// Output has the same length as the input, and an empty password gives an empty string.
		String encoded = "";//defines encoded as nothing
		
		for(int i = 0; i<password.length(); i++) { //for integer i which increments by 1 and goes until it hits the end of the string
			// The product is cut to 16 bits by the char cast. 'a' (97) gives 5529, and a character
			// of 1150 gives 65550, which wraps to 14.
			encoded = encoded + (char)(password.charAt(i) * 57);//appends the encoded character
		}
		return encoded;//return encoded password
	}
	
	//Checks when player joins if they have a password set or if they need to create one
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {
		
		String login = ChatColor.translateAlternateColorCodes('&', config.getString("Login"));//defines string telling players to login
		String prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));//defines the prefix as a finished string
		String register = ChatColor.translateAlternateColorCodes('&', config.getString("Register"));//defines message telling players to register
		Player player = event.getPlayer(); //sets player to event's player
		String perm = ChatColor.translateAlternateColorCodes('&', config.getString("NecessaryPerm"));//permission needed to login
		
		localDate = LocalDate.now();//today's date
		// The stored date is compared as text with today's formatted date in the server's default
		// time zone. A login at 23:59 and a rejoin at 00:01 therefore needs a new login.
		if(config.getString(player.getName() + "lastTime")!=null) {//if player data contains the last login date
			if(config.getString(player.getName() + "lastTime").equals(dtf.format(localDate))) {//if player has logged in on the same day
				loggedIn.put(player, true);//player is marked as logged in
				// Returns before the permission check and blindness, so a same-day rejoin is
				// logged in with no prompt.
				return;
			}
			loggedIn.put(player, false);//player is not marked as logged in
		}
		
		// Players without the permission stay untracked unless they had a stored date, and are
		// then left alone by every listener.
		if(!player.hasPermission(perm)) { //does not have perm
			return;
		}
		
		 
		if(config.contains(player.getName())) {//if player has password set up
			
			player.sendMessage(prefix + login);//tells player to login
			
		}
		else {
			player.sendMessage(prefix+register); //tells player to make a new password
		}
		// Overwrites any earlier entry, so a permitted player always joins logged out unless the
		// same-day path returned above.
		loggedIn.put(player, false);//player is not marked logged in
		PotionEffect blind = PotionEffectType.BLINDNESS.createEffect(999999999, 255); //blindness
		player.addPotionEffect(blind, true);//blinds player
	}
	
	//Movement event, player is stopped from moving if the are not logged in.
	@EventHandler
	public void onMove(PlayerMoveEvent event) {
		if(event.getPlayer()==null) {//null player exits method
			return;
		}
		String login = ChatColor.translateAlternateColorCodes('&', config.getString("Login")); // string for login
		String prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));//defines the prefix as a finished string
		String register = ChatColor.translateAlternateColorCodes('&', config.getString("Register"));//defines message telling players to register
		if(loggedIn.containsKey(event.getPlayer())==false) {//if player is not tracked
			return;//ends that
		}
		if(!loggedIn.get(event.getPlayer())) {//if player is not logged in
			// Tested before the increment, so the first blocked move server-wide also sends a
			// reminder.
			if((moveCount%10)==0) {//every tenth move they make
				if(config.contains(event.getPlayer().getName())) {//if player has password
					event.getPlayer().sendMessage(prefix+login);//tells the player to login
				}
				else {
					event.getPlayer().sendMessage(prefix+register);//player needs to register
				}
				
			}
			
			// Teleporting the player to their own current location undoes the move, since the
			// location is not updated until the event finishes.
			event.getPlayer().teleport(event.getPlayer());// player doesn't move
			moveCount++;//adds to movecount
		}
	}
	
	//command event if player is not logged in
	@EventHandler
	public void sendCommand(PlayerCommandPreprocessEvent event) {
		
		if(event.getPlayer()==null) {//if player is null exit
			return;
		}
		if(loggedIn.get(event.getPlayer())==null) {//if player is not tracked
			return;
		}
		String login = ChatColor.translateAlternateColorCodes('&', config.getString("Login")); // String for login message
		String prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));//defines the prefix as a finished string
		String register = ChatColor.translateAlternateColorCodes('&', config.getString("Register"));//defines message telling players to register
		String msg = event.getMessage(); // msg stored as what they send
		// split never returns an empty array, so index 0 always exists.
		String label = msg.split(" ")[0];//the command typed, with its slash
		// Only these exact labels pass while logged out; any alias of them is cancelled.
		if(label.equalsIgnoreCase("/login") || label.equalsIgnoreCase("/register")) {//if user tries to login
			return;
		}
		if(!loggedIn.get(event.getPlayer())) {//if player is not logged in
			if(config.contains(event.getPlayer().getName())) {//if config contains password
				event.getPlayer().sendMessage(prefix+login);//tells them to login
				
			}
			else {
				event.getPlayer().sendMessage(prefix+register);//tells them to register
			}
			event.setCancelled(true);//command is cancelled
		}
	}
	
	//chat event if player is not logged in
	@EventHandler
	public void onChat(PlayerChatEvent event) {
		if(event.getPlayer()==null) {//null player exit
			return;
		}
		if(loggedIn.get(event.getPlayer())==null) {//if player is not tracked exit
			return;
		}
		String login = ChatColor.translateAlternateColorCodes('&', config.getString("Login")); // Message for login
		String prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));//defines the prefix as a finished string
		String register = ChatColor.translateAlternateColorCodes('&', config.getString("Register"));//defines message telling players to register
		if(!loggedIn.get(event.getPlayer())) {//if player is not logged in
			if(config.contains(event.getPlayer().getName())) {//if player has password
				event.getPlayer().sendMessage(prefix+login);//tells them to login
			}
			else {
				event.getPlayer().sendMessage(prefix+register);//tells them to register
			}
			event.setCancelled(true);//chat is cancelled
		}
	}
	
	
	//Block placing event
	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		if(event.getPlayer()==null) {//null player exit method
			return;
		}
		String login = ChatColor.translateAlternateColorCodes('&', config.getString("Login"));// message to login
		String prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));//defines the prefix as a finished string
		String register = ChatColor.translateAlternateColorCodes('&', config.getString("Register"));//defines message telling players to register
		if(loggedIn.get(event.getPlayer())==null) {//if player is not tracked
			return;
		}
		if(!loggedIn.get(event.getPlayer())) {//if player is not logged in
			if(config.contains(event.getPlayer().getName())) {//if player has password
				event.getPlayer().sendMessage(prefix+login);//tells them to login
			}
			else {
				event.getPlayer().sendMessage(prefix+register);//tells them to register
			}
			event.setCancelled(true);//placing cancelled
		}
	}
	
	//breaking block event
	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		if(event.getPlayer()==null) {//null player
			return;//cancels
				
		}
		if(loggedIn.get(event.getPlayer())==null) {//if player is not tracked
			return;//cannels method
		}
		
		String login = ChatColor.translateAlternateColorCodes('&', config.getString("Login"));//string for login
		String prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));//defines the prefix as a finished string
		String register = ChatColor.translateAlternateColorCodes('&', config.getString("Register"));//defines message telling players to register
		if(!loggedIn.get(event.getPlayer())) {//if player is not logged in
			if(loggedIn.get(event.getPlayer())==null) {//if player is not tracked
				return;//cancels method;
			}
			if(config.contains(event.getPlayer().getName())) {//if player has password
				event.getPlayer().sendMessage(prefix+login);//tells them to login
			}
			else {
				event.getPlayer().sendMessage(prefix+register);//tells player to register
			}
			event.setCancelled(true);//breaking cancelled
		}
	}
	
	//tabcomplete event
	@EventHandler
	public void onTab(PlayerChatTabCompleteEvent event) {
		if(event.getPlayer()==null) {//null player
			return;//exit
		}
		if(loggedIn.get(event.getPlayer())==null) {//player is not tracked
			return;//exit
		}
		if(!loggedIn.get(event.getPlayer())) {//if player not logged in
			// Tab completion by a logged-out player kicks them instead of being cancelled.
			event.getPlayer().kickPlayer("You are not allowed to tabcomplete until you log in!");//pkayer is kicked
		}
	}
	
	//dropping item event
	@EventHandler
	public void onDropItem(PlayerDropItemEvent event) {
		if(event.getPlayer()==null) {//if player is null end
			return;//method ends
		}
		if(loggedIn.get(event.getPlayer())==null) {//if player is not tracked
			return;
		}
		if(!loggedIn.get(event.getPlayer())) {//if user is not logged in
			// The drop is cancelled even though the kick is issued first, so the item stays in the
			// inventory.
			event.getPlayer().kickPlayer("You are not allowed to drop items until you log in!");//player is kicked
			event.setCancelled(true);//dropped items are cancelled
		}
	}
	
	//hides chat from players who are not logged in
	@EventHandler
	public void onOtherChat(AsyncPlayerChatEvent event) {
		String mustlogin = ChatColor.translateAlternateColorCodes('&', config.getString("MustLogin"));//encodes msg when player must login
		String prefix = ChatColor.translateAlternateColorCodes('&', config.getString("Prefix"));//defines the prefix as a finished string
		// Every logged-out tracked player is removed from the recipients, whoever is speaking.
		for(Player player : Bukkit.getOnlinePlayers()) {//for every online player
			if(loggedIn.get(player)==null) {//if player is not tracked
				continue;//skip
			}
			if(!loggedIn.get(player)) {//if player is not logged in
				event.getRecipients().remove(player);//remove them from chatters
				// This is a case-sensitive substring match, so a name hidden inside a longer word
				// also triggers it. The speaker gets one notice per matching player.
				if(event.getMessage().contains(player.getName())) {//if any player tries to ping user
					String named = mustlogin.replaceAll("%player%", player.getName());//replace player with name
					event.getPlayer().sendMessage(prefix+named);//tell player they must log in
				}
			}
		}
	}
	
}

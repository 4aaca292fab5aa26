/*
 * Registers the list command (aliases glist and bungeelist, permission fList.list). For each proxy
 * server the sender may access, it sends one colored line with the server name, its player count
 * and its sorted player names. Each run re-reads config.yml from the plugin's data folder into the
 * shared config field. That field's string keys supply every prefix, suffix, color code and name
 * separator, and ListReloadCmd can replace it through setConfig.
 */
package io.github.zenrefen.fList;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.md_5.bungee.Util;
import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.Configuration;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class ListCommand extends Command  
{
    Plugin plugin; 
	public ListCommand(Plugin mainPlugin)
	{
		//Constructeur de la commande. Le deuxième arguement est la permission nécessaire pour utiliser la commande.
		//Le troisème argument est un tableau de String, il contiendra les alias de la commande.
		super("list", "fList.list", new String[]{"glist","bungeelist"});
        plugin = mainPlugin;
        
	}
	
	/**
	 * Stays null until a load succeeds or setConfig is called; a failed load leaves the previous
	 * value in place.
	 */
	public Configuration config = null;
			
	public void execute(CommandSender sender, String[] args)
	{
		try {
			config = ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(plugin.getDataFolder(), "config.yml"));
		} catch (IOException e1) {
			e1.printStackTrace();
			// A failed read aborts only when no earlier configuration exists; otherwise the
			// listing continues with the previously loaded settings.
			if(config == null)
			{
				sender.sendMessage(new TextComponent(ChatColor.RED + "An error occured while loading the list config!"));
				return;
			}
		}
		
		for(ServerInfo serverInfo : ProxyServer.getInstance().getServers().values())
		{
			if(!serverInfo.canAccess(sender))
				continue; 
			
			List<String> playerList = new ArrayList<>();
			
			//We need to create a String list with the players name in it.
			for(ProxiedPlayer player : serverInfo.getPlayers())
				playerList.add(player.getName());
			
			// Case-insensitive order puts "alex" before "Bob", where natural String order would
			// put "Bob" first.
			Collections.sort(playerList, String.CASE_INSENSITIVE_ORDER);

			// Color keys hold only the code letter, so "&" is prepended before translation, e.g.
			// "a" becomes the &a color. Util.format joins names with the separator built below:
			// with divide mark "&7,", Alex and bob print as Alex, a gray comma and space, then bob
			// in the name color again.
			sender.sendMessage(new TextComponent(ChatColor.translateAlternateColorCodes('&' ,config.getString("server-name-prefix"))
															+ ChatColor.translateAlternateColorCodes('&', "&" + config.getString("server-name-color"))	// couleur
															+ serverInfo.getName() 																		// nom du serv
															+ ChatColor.translateAlternateColorCodes('&', config.getString("server-name-suffix"))
															+ " "
															+ ChatColor.translateAlternateColorCodes('&' ,config.getString("server-count-prefix"))
															+ ChatColor.translateAlternateColorCodes('&', "&" + config.getString("server-count-color"))	// couleur
															+ serverInfo.getPlayers().size() 															// nbr joueurs
															+ ChatColor.translateAlternateColorCodes('&', config.getString("server-count-suffix"))
															+ " "
															+ ChatColor.translateAlternateColorCodes('&', "&" + config.getString("player-name-color"))	// couleur
															+ Util.format(playerList, 
																ChatColor.translateAlternateColorCodes('&', "&" + config.getString("player-name-color"))		// couleur
																+ ChatColor.translateAlternateColorCodes('&', config.getString("player-name-divide-mark") + " "
																+ ChatColor.translateAlternateColorCodes('&', "&" +config.getString("player-name-color")))))); 		// couleur
		}
	}
	
	public void setConfig(Configuration configuration)
	{
		config = configuration;
	}
}

/*
 * Registers the listreload command (permission fList.reload, no aliases), which re-reads
 * config.yml from the plugin's data folder and hands it to the shared ListCommand through
 * setConfig, reporting success or failure to the sender.
 */
package io.github.zenrefen.fList;

import java.io.File;
import java.io.IOException;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.plugin.Command;
import net.md_5.bungee.api.plugin.Plugin;
import net.md_5.bungee.config.ConfigurationProvider;
import net.md_5.bungee.config.YamlConfiguration;

public class ListReloadCmd extends Command 
{
    Plugin plugin; 
    ListCommand ListCmd;
	public ListReloadCmd(Plugin mainPlugin, ListCommand lc)
	{
		super("listreload", "fList.reload", new String[]{});
        plugin = mainPlugin;
	    ListCmd = lc;
	}
	
	public void execute(CommandSender sender, String[] args)
	{
		try {
        	ListCmd.setConfig(ConfigurationProvider.getProvider(YamlConfiguration.class).load(new File(plugin.getDataFolder(), "config.yml")));
        	sender.sendMessage(new TextComponent(ChatColor.RED + "List config has been reloaded!"));
		} catch (IOException e) {
			e.printStackTrace();
			sender.sendMessage(new TextComponent(ChatColor.RED + "An error occured while reloading the list config!"));
		}
	}
}

/*
 * Sets up the plugin when it is enabled. It copies the bundled config.yml into the data folder
 * only if no file is there, then registers the list command and a reload command that is given
 * that same list command.
 */
package io.github.zenrefen.fList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import net.md_5.bungee.api.plugin.Plugin;

public class Main extends Plugin
{
	@Override
	public void onEnable()
	{
		// The default config.yml is written only when none is there, so edits are kept.
		File configFile = new File(getDataFolder(), "config.yml");
		if(!configFile.exists())
		{
			getDataFolder().mkdirs();
			try(InputStream in = getResourceAsStream("config.yml")) {
				Files.copy(in, configFile.toPath());
			} catch (IOException e) {
				// A failed copy is only printed, so enabling goes on and both commands are still
				// registered.
				e.printStackTrace();
			}
		}

		ListCommand listCommand = new ListCommand(this);
		getProxy().getPluginManager().registerCommand(this, listCommand);
		getProxy().getPluginManager().registerCommand(this, new ListReloadCmd(this, listCommand));
	}
}

// Stands in for the BungeeCord proxy: loads a plugins folder with bungeecord-api's PluginManager and
// runs each input line as the console ("glist") or a player ("Alice: glist"). In the arguments,
// "lobby=Carol,Alice+fList.list" gives Alice fList.list; "vip!=Dave" needs bungeecord.server.vip.
package stubs;

import static org.mockito.Mockito.*;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Predicate;
import java.util.logging.Logger;

import net.md_5.bungee.api.CommandSender;
import net.md_5.bungee.api.ProxyServer;
import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.config.ServerInfo;
import net.md_5.bungee.api.connection.ProxiedPlayer;
import net.md_5.bungee.api.plugin.PluginManager;

public class StandInProxy
{
	final PluginManager pluginManager;
	final Map<String, CommandSender> senders = new LinkedHashMap<>();
	final List<String> messages = new ArrayList<>();

	public StandInProxy(File pluginsFolder, String... serverArgs)
	{
		// Methods not stubbed below return deep-stub mocks or defaults, not the values a real
		// ProxyServer would give.
		ProxyServer proxy = mock(ProxyServer.class, RETURNS_DEEP_STUBS);
		Map<String, ServerInfo> servers = new LinkedHashMap<>();
		when(proxy.getServers()).thenReturn(servers);
		when(proxy.getPluginsFolder()).thenReturn(pluginsFolder);
		when(proxy.getLogger()).thenReturn(Logger.getLogger("StandInProxy"));
		ProxyServer.setInstance(proxy);
		pluginManager = new PluginManager(proxy);
		when(proxy.getPluginManager()).thenReturn(pluginManager);
		sender(CommandSender.class, "CONSOLE", permission -> true);
		
		for(String arg : serverArgs)
		{
			String[] nameAndPlayers = arg.split("=");
			String name = nameAndPlayers[0].replace("!", "");
			boolean restricted = !name.equals(nameAndPlayers[0]);
			List<ProxiedPlayer> players = new ArrayList<>();
			for(String player : nameAndPlayers[1].split(","))
			{
				List<String> nameAndPermissions = Arrays.asList(player.split("\\+"));
				players.add(sender(ProxiedPlayer.class, nameAndPermissions.get(0), nameAndPermissions::contains));
			}
			ServerInfo server = mock(ServerInfo.class);
			when(server.getName()).thenReturn(name);
			when(server.getPlayers()).thenReturn(players);
			when(server.canAccess(any())).thenAnswer(call -> !restricted
					|| call.getArgument(0, CommandSender.class).hasPermission("bungeecord.server." + name));
			servers.put(name, server);
		}
		
		pluginManager.detectPlugins(pluginsFolder);
		pluginManager.loadPlugins();
		pluginManager.enablePlugins();
	}
	
	<T extends CommandSender> T sender(Class<T> type, String name, Predicate<String> permissions)
	{
		T sender = mock(type);
		when(sender.getName()).thenReturn(name);
		when(sender.hasPermission(anyString())).thenAnswer(call -> permissions.test(call.getArgument(0)));
		// Only sendMessage with a single BaseComponent is recorded. Every other sendMessage
		// overload does nothing on this mock, whereas a real sender would show the message.
		doAnswer(call -> messages.add(call.getArgument(0, BaseComponent.class).toLegacyText()))
				.when(sender).sendMessage(any(BaseComponent.class));
		senders.put(name, sender);
		return sender;
	}
	
	public List<String> dispatch(String line)
	{
		messages.clear();
		String[] senderAndCommand = line.split(": ");
		if(!pluginManager.dispatchCommand(senders.get(senderAndCommand.length > 1 ? senderAndCommand[0] : "CONSOLE"), senderAndCommand[senderAndCommand.length - 1]))
			messages.add("No command takes: " + line);
		return new ArrayList<>(messages);
	}
	
	public static void main(String[] args)
	{
		StandInProxy proxy = new StandInProxy(new File(args[0]), Arrays.copyOfRange(args, 1, args.length));
		for(Scanner input = new Scanner(System.in); input.hasNextLine();)
			proxy.dispatch(input.nextLine()).forEach(System.out::println);
	}
}

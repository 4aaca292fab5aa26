/*
 * Integration tests that copy the built target/fList.jar into a temporary plugins folder, start
 * one StandInProxy on it before all tests, and compare the chat lines each command sends. The
 * servers are fixed in start: lobby holds Carol, Alice and bob, and vip holds Dave behind a
 * permission. Tests that edit or move config.yml put it back before they end, because every test
 * reads the same file.
 */
package io.github.zenrefen.fList;

import static java.util.Arrays.asList;
import static java.util.Collections.emptyList;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StandInProxy;

// ProxyServer takes one instance per JVM, so the tests share one stand-in.
class FListIT
{
	static File config;
	static StandInProxy proxy;
	
	@BeforeAll
	static void start(@TempDir File plugins) throws IOException
	{
		config = new File(plugins, "fList/config.yml");
		Files.copy(Paths.get("target/fList.jar"), new File(plugins, "fList.jar").toPath());
		// Alice alone holds fList.list, and no player holds bungeecord.server.vip, so only the
		// console sees vip.
		proxy = new StandInProxy(plugins, "lobby=Carol,Alice+fList.list,bob", "vip!=Dave");
	}
	
	@Test
	void enablingWritesTheDefaultConfig()
	{
		assertTrue(config.isFile());
	}
	
	@Test
	void listShowsEachAccessibleServerAsTheConfigSays() throws IOException
	{
		// Players are given as Carol, Alice, bob, but the expected order Alice, bob, Carol is
		// alphabetical ignoring case; 3 is the player count.
		String lobby = "§f§8[§alobby§8] §7(§e3§7): §fAlice§f§7, §fbob§f§7, §fCarol";
		assertEquals(asList(lobby, "§f§8[§avip§8] §7(§e1§7): §fDave"), proxy.dispatch("glist"));
		assertEquals(asList(lobby), proxy.dispatch("Alice: bungeelist"));
		// bob lacks fList.list, so the command sends him nothing.
		assertEquals(emptyList(), proxy.dispatch("bob: list"));
		
		// The next /list reads the edited file.
		String defaults = new String(Files.readAllBytes(config.toPath()), "UTF-8");
		// The expected line shows the effect of the edit: the server name turns from §a to §b, and
		// " / " replaces the "§7," separator between names.
		Files.write(config.toPath(), defaults.replace("'a'", "'b'").replace("'&7,'", "' /'").getBytes("UTF-8"));
		assertEquals(asList("§f§8[§blobby§8] §7(§e3§7): §fAlice§f / §fbob§f / §fCarol"), proxy.dispatch("Alice: list"));
		Files.write(config.toPath(), defaults.getBytes("UTF-8"));
	}
	
	@Test
	void listReloadSaysWhetherTheConfigWasRead()
	{
		assertEquals(asList("§f§cList config has been reloaded!"), proxy.dispatch("listreload"));
		assertEquals(emptyList(), proxy.dispatch("Alice: listreload"));
		
		File moved = new File(config.getParentFile(), "moved.yml");
		assertTrue(config.renameTo(moved));
		// With config.yml renamed away, the reload cannot read it and reports an error instead.
		assertEquals(asList("§f§cAn error occured while reloading the list config!"), proxy.dispatch("listreload"));
		assertTrue(moved.renameTo(config));
	}
}

package org.valtarex.remoteredstone.rs.cs;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.valtarex.remoteredstone.AdvancedRedstonePlugin;

public class CustomSignRegister {

	/**
	 * The whole line must match. The name is ASCII letters and digits only and keeps its case,
	 * e.g. "[cs:Door]" gives "Door", but "[CS:Door]" does not match.
	 */
	public static final Pattern PATTERN_HEADER = Pattern.compile("^\\[cs:([A-Za-z0-9]+)]$");

	/**
	 * Parse the name of CS instance
	 * @param signLine the first line of the sign
	 * @return the name of CS instance
	 */
	public static String parseHeader(String signLine){
		if(signLine == null){
			throw new IllegalArgumentException("null sign line");
		}
		Matcher m = PATTERN_HEADER.matcher(signLine);
		if(m.matches()) return m.group(1);
		return null;
	}

	public static boolean checkHeader(String signLine){
		if(signLine == null){
			throw new IllegalArgumentException("null sign line");
		}
		Matcher m = PATTERN_HEADER.matcher(signLine);
		return m.matches();
	}

	/**
	 * Generate the CS header
	 * @param signName the name of the CS instance
	 * @return the header
	 */
	public static String makeHeader(String signName){
		// The name is not checked, so one with other characters, e.g. "a-b", yields a header that
		// parseHeader rejects.
		return String.format("[cs:%s]",signName);
	}

	public Map<String, CustomSignHandler> handlerMap = new HashMap<>();
	public final AdvancedRedstonePlugin plugin;
	public CustomSignRegister(AdvancedRedstonePlugin plugin){
		this.plugin = plugin;
	}
	public CustomSignHandler get(String header){
		// Keys are stored lowercased, so lookup ignores case; a null header throws.
		return this.handlerMap.get(header.toLowerCase());
	}

	public void register(String signName,CustomSignHandler handler){
		if(signName == null || handler == null){
			throw new IllegalArgumentException("null");
		}
		String h = signName.toLowerCase();
		// Names that differ only in case count as duplicates.
		if(handlerMap.containsKey(h)){
			throw new IllegalStateException("already registered");
		}
		handlerMap.put(h, handler);
		plugin.getLogger().info(String.format("New custom sign handler registered: <%s>. ", h));
	}
}

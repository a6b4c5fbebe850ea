/*
 * Passes events to registered @EventHandler methods that accept them and ignores the plugin
 * argument, unlike Bukkit, which rejects a disabled plugin's listeners.
 */
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Stand-in for the Bukkit server API (stubs/): keeps each registered @EventHandler method and
 * calls those whose parameter takes an event, in the order they were registered.
 */
public class PluginManager {
	private final List<Object[]> handlers = new ArrayList<>();

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(new Object[] { listener, method });
			}
		}
	}

	public void callEvent(Event event) {
		for (Object[] handler : handlers) {
			Method method = (Method) handler[1];
			if (!method.getParameterTypes()[0].isInstance(event)) {
				continue;
			}
			try {
				method.invoke(handler[0], event);
			} catch (InvocationTargetException | IllegalAccessException e) {
				Throwable cause = e instanceof InvocationTargetException ? e.getCause() : e;
				System.out.println("Could not pass event " + event.getClass().getSimpleName() + " to "
						+ handler[0].getClass().getName() + ": " + cause);
				cause.printStackTrace();
			}
		}
	}
}

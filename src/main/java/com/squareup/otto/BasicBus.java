package com.squareup.otto;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A Bus whose handler finder also looks at the @Subscribe and @Produce methods declared in the
 * superclasses of a registered object (AndroidAnnotations registers generated subclasses such as
 * MainActivity_). It sits in Otto's package to use Otto's package-private constructor and handlers.
 */
public class BasicBus extends Bus {

	public BasicBus() {
		super(ThreadEnforcer.MAIN, DEFAULT_IDENTIFIER, new HierarchyHandlerFinder());
	}

	static class HierarchyHandlerFinder implements HandlerFinder {

		@Override
		public Map<Class<?>, EventProducer> findAllProducers(Object listener) {
			Map<Class<?>, EventProducer> producers = new HashMap<Class<?>, EventProducer>();
			for (Method method : annotatedMethods(listener.getClass(), Produce.class)) {
				Class<?> type = method.getReturnType();
				if (method.getParameterTypes().length != 0 || type == Void.TYPE)
					throw new IllegalArgumentException("Method " + method
							+ " has @Produce annotation but takes arguments or returns void.");
				if (producers.containsKey(type))
					throw new IllegalArgumentException("Producer for type " + type + " has already been registered.");
				producers.put(type, new EventProducer(listener, method));
			}
			return producers;
		}

		@Override
		public Map<Class<?>, Set<EventHandler>> findAllSubscribers(Object listener) {
			Map<Class<?>, Set<EventHandler>> subscribers = new HashMap<Class<?>, Set<EventHandler>>();
			for (Method method : annotatedMethods(listener.getClass(), Subscribe.class)) {
				Class<?>[] params = method.getParameterTypes();
				if (params.length != 1)
					throw new IllegalArgumentException("Method " + method
							+ " has @Subscribe annotation but requires " + params.length
							+ " arguments.  Methods must require a single argument.");
				Set<EventHandler> handlers = subscribers.get(params[0]);
				if (handlers == null) {
					handlers = new HashSet<EventHandler>();
					subscribers.put(params[0], handlers);
				}
				handlers.add(new EventHandler(listener, method));
			}
			return subscribers;
		}

		/**
		 * The methods carrying the annotation in the class and its superclasses up to the framework's
		 * classes; a method overridden lower down is taken once, from the lowest class declaring it.
		 */
		private static List<Method> annotatedMethods(Class<?> cls,
				Class<? extends java.lang.annotation.Annotation> annotation) {
			List<Method> methods = new ArrayList<Method>();
			Set<String> seen = new HashSet<String>();
			for (Class<?> c = cls; c != null && !isFramework(c); c = c.getSuperclass()) {
				for (Method method : c.getDeclaredMethods()) {
					if (method.isBridge() || !method.isAnnotationPresent(annotation))
						continue;
					if (!seen.add(method.getName() + Arrays.toString(method.getParameterTypes())))
						continue;
					method.setAccessible(true);
					methods.add(method);
				}
			}
			return methods;
		}

		private static boolean isFramework(Class<?> c) {
			String name = c.getName();
			return name.startsWith("java.") || name.startsWith("android.");
		}
	}
}

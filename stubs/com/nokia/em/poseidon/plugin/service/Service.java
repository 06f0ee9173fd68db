/*
 * Stand-in for the host framework's service interface, which cannot be had:
 * only the lifecycle the plug-in host calls on a service.
 */
package com.nokia.em.poseidon.plugin.service;

public interface Service {

	void start();

	void stop();

	void destroy();
}

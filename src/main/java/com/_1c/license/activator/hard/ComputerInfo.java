package com._1c.license.activator.hard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Информация о компьютере: его ресурсы в порядке добавления.
 */
public final class ComputerInfo {

	private final List<CompResource> resources = new ArrayList<>();

	public ComputerInfo() {
		// Ресурсы добавляются через addResource.
	}

	public void addResource(CompResource resource) {
		resources.add(resource);
	}

	public List<CompResource> getResources() {
		return Collections.unmodifiableList(resources);
	}
}

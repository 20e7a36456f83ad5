package js.bridge;

import core.PlayerInitializer;

/**
 * Groups objects that are passed around together
 */
public final class ComponentBundle {
	public final AdPictureData context;

	public final PlayerInitializer eventBus;

	public final com.jwplayer.b.b.a_2 adapter;

	public final com.jwplayer.b.e_2 settings;

	/**
	 * Class constructor
	 *
	 * @param context    player context
	 * @param eventBus   event bus
	 * @param adapter    component adapter
	 * @param settings   player settings
	 */
	public ComponentBundle(
			final AdPictureData context,
			final PlayerInitializer eventBus,
			final com.jwplayer.b.b.a_2 adapter,
			final com.jwplayer.b.e_2 settings
	) {
		this.context = context;
		this.eventBus = eventBus;
		this.adapter = adapter;
		this.settings = settings;
	}
}

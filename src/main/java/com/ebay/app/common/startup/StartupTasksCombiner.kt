/*
 * An RxJava Function5 that ignores all five startup events and always returns TasksComplete, so
 * whatever combines streams with it learns only that each input emitted.
 */
package com.ebay.app.common.startup

import io.reactivex.functions.Function5

class StartupTasksCombiner : Function5<StartupTaskEvent.RepoLoaded, StartupTaskEvent.RepoLoaded, StartupTaskEvent.PlayServicesReady, StartupTaskEvent.FbTaskComplete, StartupTaskEvent, StartupTaskEvent.TasksComplete> {
    override fun apply(categoryIds: StartupTaskEvent.RepoLoaded, locationRepository: StartupTaskEvent.RepoLoaded, gsmTask: StartupTaskEvent.PlayServicesReady, fbTask: StartupTaskEvent.FbTaskComplete, additionalStartupTasks: StartupTaskEvent): StartupTaskEvent.TasksComplete {
        return StartupTaskEvent.TasksComplete
    }
}

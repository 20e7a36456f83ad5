/*
 * Abstract base for ad repositories tied to one string id, which it keeps for subclasses after
 * handing the task queue to AdRepository2.
 */
package com.ebay.app.recommendations.repositories;

import com.ebay.app.common.repositories.AdRepository2;
import com.ebay.app.common.repositories.TaskQueue;

public abstract class BaseRecommendedAdRepository extends AdRepository2
{
    protected String mId;

    protected BaseRecommendedAdRepository(TaskQueue repositoryTaskQueue, String id)
    {
        super(repositoryTaskQueue);
        mId = id;
    }
}

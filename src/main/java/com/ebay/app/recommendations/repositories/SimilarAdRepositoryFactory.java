package com.ebay.app.recommendations.repositories;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The map and id list are static, so every factory instance shares one cache of at most 100
 * repositories.
 */
public class SimilarAdRepositoryFactory extends BaseRecommendedAdRepositoryFactory<SimilarAdRepository>
{
    // Upper bound on the number of repositories kept at once.
    private static final int MAXIMUM_NUMBER_OF_REPOSITORIES = 100;

    private static final Object syncLock = new Object();

    // All of the repositories that have been created, with the ids used to create them as key.
    static private HashMap<String, SimilarAdRepository> sSimilarAdRepositories = new HashMap<>(MAXIMUM_NUMBER_OF_REPOSITORIES);

    // Stores the insertion order of the ids such that we only keep MAXIMUM_NUMBER_OF_REPOSITORIES repositories
    static private List<String> sIds = new ArrayList<>();

    public SimilarAdRepositoryFactory()
    {
        this(new SimilarAdRepositoryCreator());
    }

    private SimilarAdRepositoryFactory(SimilarAdRepositoryCreator creator)
    {
        super(creator);
    }

    @Override
    public SimilarAdRepository getRepository(String id)
    {
        synchronized (syncLock)
        {
            if (sSimilarAdRepositories.containsKey(id))
            {
                return sSimilarAdRepositories.get(id);
            }

            // Keep at most the max number of repositories in memory.
            conditionallyTrimRepositories();

            // If it doesn't exist, then we should create a new one.
            createNewRepository(id);
            // The second lookup finds the entry that createNewRepository just added.
            return getRepository(id);
        }
    }

    /*
        Clear out old repositories if we need the room for a new one
     */
    private void conditionallyTrimRepositories()
    {
        synchronized (syncLock)
        {
            // Remove our oldest repositories if we are at the maximum number we want to hold in memory.
            while(sIds.size() >= MAXIMUM_NUMBER_OF_REPOSITORIES)
            {
                String id = sIds.remove(0);
                if(id != null)
                {
                    SimilarAdRepository similarAdRepository = sSimilarAdRepositories.remove(id);
                    if(similarAdRepository != null) {
                        // An evicted repository is destroyed once it leaves the map.
                        similarAdRepository.destroy();
                    }
                }
            }
        }
    }

    /*
        Create a new repository for the given id.
     */
    private void createNewRepository(String id)
    {
        synchronized (syncLock)
        {
            // Add the id to our ordered List and its new repository to our HashMap
            sIds.add(id);
            sSimilarAdRepositories.put(id, mRecommendedAdRepositoryCreator.createRecommendedAdRepository(id));
        }
    }
}

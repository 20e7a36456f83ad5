// Stand-in endpoints for commerce: the jobs bridge's redirect info. Data comes from
// the in-memory Store.
package stubserver;

import static stubserver.Json.map;
import static stubserver.Router.Api.PAPI;

final class CommerceApi {
    private final Store store;

    CommerceApi(Store store) {
        this.store = store;
    }

    void register(Router r) {
        r.add(PAPI, "GET", "jobs/redirect-info", this::jobsRedirectInfo);
    }

    /** The jobs site's addresses: for a job ad (jobId, an ad under Jobs) its page, apply and edit pages; without
     *  one the site's front, post-a-job, manage and profile pages. */
    private Router.Res jobsRedirectInfo(Router.Req req) {
        String jobs = req.origin() + "/jobs";
        String jobId = req.q("jobId");
        if (jobId == null || jobId.isEmpty()) {
            return Json.ok(map("id", null, "applyUrl", null, "defaultUrl", jobs, "manageAdUrl", jobs + "/my-ads",
                    "editUrl", null, "syiUrl", jobs + "/post", "myAdProfileUrl", jobs + "/profile"));
        }
        Store.Ad ad = store.ad(jobId);
        if (!store.isUnder(ad.categoryId, "9302")) throw new Router.HttpError(404, "Not a job: " + jobId);
        String job = jobs + "/" + ad.id;
        return Json.ok(map("id", ad.id, "applyUrl", job + "/apply", "defaultUrl", job, "manageAdUrl", jobs + "/my-ads",
                "editUrl", job + "/edit", "syiUrl", jobs + "/post", "myAdProfileUrl", jobs + "/profile"));
    }
}

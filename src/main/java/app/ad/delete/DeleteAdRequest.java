package app.ad.delete;

import rh0.c_2;
import rh0.j_2;
import rh0.n_2;

@j_2(reference = "http://www.marketplace.example/schema/ad/v1")
@n_2(name = "delete-ad")
public class DeleteAdRequest {
    @c_2(required = false)
    private String reason;

    @c_2(required = false)
    private Boolean notifyBuyers;

    @c_2(required = false)
    private String comment;
}

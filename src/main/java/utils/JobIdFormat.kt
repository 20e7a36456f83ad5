package utils

/**
 * The job id as the jobs redirect-info query takes it: the ad's id, or empty when the bridge opens without an ad
 * (posting a job, managing one's ads).
 */
fun formatJobId(jobId: String?): String = jobId.orEmpty()

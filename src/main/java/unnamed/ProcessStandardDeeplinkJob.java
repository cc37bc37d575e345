/*
 * Resolves a deeplink path into a destination payload as a one-shot IO job. initialize limits the
 * timeout to the configured range. doAction may unwrap redirecting links up to five times, records
 * instant-app deeplinks, queries the smartlink endpoint and queues a click URL, then returns a
 * pair of payload and debug reason. doPostAction takes that pair, or a fallback built from
 * inputPath when it is null, logs the outcome, and calls the listener on the UI thread.
 */
package unnamed;

import android.net.Uri;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;
import androidx.annotation.WorkerThread;

import java.util.Arrays;

@SuppressWarnings("WeakerAccess")
public final class ProcessStandardDeeplinkJob extends BaseJob<JobContext, Pair<DestinationPayload, String>>
{
    /**
     * The same ID names the job and the class logger.
     */
    @NonNull public static final String id =
            JobNames.JobProcessStandardDeeplink;

    public static final Logger logger =
            LoggerFactory.getInstance().buildClassLogger("Tracker", id);

    @NonNull @VisibleForTesting public final String inputPath;
    @VisibleForTesting public final long inputTimeoutMillis;
    @NonNull @VisibleForTesting public DeeplinkListener processedDeeplinkListener;

    /**
     * Sent as the attempt count for the smartlink request, and reset to 1 by doPreAction before
     * each run.
     */
    public int retries = 1;

    /**
     * The job belongs to the public API setter group, runs once, and uses the IO executor.
     */
    public ProcessStandardDeeplinkJob(String inputPath, long inputTimeoutMillis, DeeplinkListener listener)
    {
        super(id,
                Arrays.asList(new String[] {JobNames.JobGroupPublicApiSetters}),
                JobPersistence.OneShot,
                ExecutorType.IO,
                logger);

        this.inputPath = inputPath;
        this.inputTimeoutMillis = inputTimeoutMillis;
        this.processedDeeplinkListener = listener;
    }

    /**
     * Builds a new deeplink process Job.
     *
     * @param inputPath The deeplink to process.
     * @param inputTimeoutMillis The timeout in milliseconds.
     * @param listener The processed deeplink callback listener.
     *
     * @return The new deeplink process Job.
     */
    @NonNull
    public static Job build(@NonNull String inputPath, long inputTimeoutMillis, @NonNull DeeplinkListener listener)
    {
        return new ProcessStandardDeeplinkJob(inputPath, inputTimeoutMillis, listener);    }

    @Override
    @WorkerThread
    public void doPreAction(@NonNull JobContext jobContext)
    {
        retries = 1;
    }

    @Override
    @NonNull
    @WorkerThread
    public InitResult initialize(@NonNull JobContext jobContext)
    {
        // Both bounds come from the deeplinks section of the same init response.
        final long minMillis = jobContext.profile.init()
                .getResponse()
                .getDeeplinks()
                .getTimeoutMinimumMillis();

        final long maxMillis = jobContext.profile.init()
                .getResponse()
                .getDeeplinks()
                .getTimeoutMaximumMillis();

        // The caller's timeout is passed through MathClamp.clampLong with these bounds. The
        // diagnostic message logs the resulting value.
        final long timeoutMillis = MathClamp.clampLong(inputTimeoutMillis, minMillis, maxMillis);

        LoggerFactory.debugDiagnostic(logger, "Processing a standard deeplink with a timeout of " +
                Clock.millisToSecondsPrecise(timeoutMillis) + " seconds");


        return ContinueResult.buildWithTimeout(timeoutMillis);
    }

    @Override
    @NonNull
    @WorkerThread
    public ActionResult doAction(@NonNull JobContext jobContext, @NonNull ActionCallback actionCallback)
    {
        // Every early exit still returns a payload built from null data and inputPath, together
        // with a reason, so the listener always has something to receive.
        if (jobContext.profile.init().getResponse().getGeneral().isSdkDisabled()) {
            logger.trace("SDK disabled, aborting");

            Pair<DestinationPayload, String> pair = Pair.create(DeeplinkFactory.build(null,
                    inputPath), "ignored because the sdk is disabled");

            return JobResults.buildCompleteWithData(pair);
        }

        if (!jobContext.dataPointManager.isPayloadAllowed(PayloadType.Smartlink)) {
            logger.trace("Payload disabled, aborting");

            Pair<DestinationPayload, String> pair = Pair.create(DeeplinkFactory.build(null,
                    inputPath), "ignored because the feature is disabled");

            return JobResults.buildCompleteWithData(pair);
        }

        String path = inputPath;
        String originalPath = null;
        boolean unwrapped;
        Pair<Boolean, String> unwrapResult;

        // Each round unwraps the previous round's output, stopping at the first path that is not
        // unwrapped. For example, a → b → c with c not wrapped ends on c after three calls.
        for(int i = 0; i < 5; i++) {
            unwrapResult = unwrapPath(jobContext, path);

            // This check runs after each network call, so a job that stopped running returns
            // without data.
            if (!isJobRunning()) {
                return JobResults.buildComplete();
            }

            unwrapped = unwrapResult.first;

            if (unwrapped){
                String newPath = unwrapResult.second;
                logger.debugDiagnostic("Deeplink " + path + " unwrapped successfully to " + newPath);
                // originalPath always becomes inputPath, not the previous hop. It stays null when
                // nothing was unwrapped.
                originalPath = inputPath;
                path = newPath;
            } else {
                break;
            }
        }

        // The instant-app deeplink is recorded with the final path before the server is queried.
        persistInstantAppDeeplink(jobContext, path, originalPath);

        logger.trace("Has path, querying deeplinks API");

        // original_path is sent only when at least one unwrap succeeded.
        Uri uri = buildUri(path, originalPath);

        final BaseRequest request =
                BaseRequest.buildGetWithUrl(
                        PayloadType.Smartlink,
                        jobContext.instanceState.getStartTimeMillis(),
                        jobContext.profile.main().getStartCount(),
                        System.currentTimeMillis(),
                        uri);

        // The retry waterfall comes from the networking config. The number of attempts comes from
        // retries.
        final HttpTrace response = request.transmit(jobContext.instanceState.getContext(),
                retries, jobContext.profile.init()
                        .getResponse()
                        .getNetworking()
                        .getRetryWaterfallMillisAsArray());

        if (!isJobRunning()) {
            return JobResults.buildComplete();
        }

        final DestinationPayload destinationPayload;
        final String debugReason;

        // On failure the fallback payload uses the final, possibly unwrapped, path rather than
        // inputPath.
        if (!response.isSuccess()) {
            logger.trace("Process deeplink network request failed or timed out, not retrying");
            destinationPayload = DeeplinkFactory.build(null, path);
            debugReason = "unavailable because the network request failed";

            Pair<DestinationPayload, String> pair = Pair.create(destinationPayload, debugReason);

            return JobResults.buildCompleteWithData(pair);
        }

        JsonObject jsonObject = response.getData().asJsonObject();

        // Each click URL is "" when the object has no click_url.
        String instantAppDeeplinkClick = extractClickUrl(jsonObject.getJsonObject("instant_app_app_link", true));
        String appDeeplinkClick = extractClickUrl(jsonObject.getJsonObject("app_link", true));

        // The instant-app click is used only when instant apps are enabled, the app is running as
        // one, and that URL is non-blank. Otherwise the app link click is used, and queueClick
        // skips it if it is empty.
        if (jobContext.instanceState.isInstantAppsEnabled() && jobContext.instanceState.isInstantApp() && !StringHelper.isNullOrBlank(instantAppDeeplinkClick)) {
            queueClick(jobContext, instantAppDeeplinkClick);
        } else {
            queueClick(jobContext, appDeeplinkClick);
        }

        // The payload is built from the "deeplink" object and the final path.
        destinationPayload = DeeplinkFactory.build(jsonObject.getJsonObject("deeplink", true), path);
        debugReason = "from the smartlink service";

        Pair<DestinationPayload, String> pair = Pair.create(destinationPayload, debugReason);

        return JobResults.buildCompleteWithData(pair);

    }

    @Override
    @WorkerThread
    public void doPostAction(@NonNull JobContext jobContext,
                                @Nullable Pair<DestinationPayload, String> actionResult,
                                boolean userAborted, boolean actionTimedOut)
    {
        // With no result data, a payload for inputPath and an empty reason take the place of the
        // pair.
        DestinationPayload destinationPayload =
                actionResult != null ? actionResult.first : DeeplinkFactory.build(null, inputPath);

        String debugReason =
                actionResult != null ? actionResult.second : "";

        // A timeout replaces only the reason; the payload from the result is kept.
        if (actionTimedOut) {
            logger.trace("Deeplink process timed out, aborting");
            debugReason = "unavailable because the process request timed out";
        }

        final double processTime = getRunningSeconds();
        final double currentTime = getRunningSeconds();
        final boolean foundOriginal;

        if (inputPath.equals(destinationPayload.getDestination()) || destinationPayload.getDestination().isEmpty()) {
            foundOriginal = true;
        } else {
            foundOriginal = false;
        }

        LoggerFactory.debugDiagnostic(logger, "Completed processing a standard deeplink at " +
                currentTime + " seconds with a duration of " + processTime +
                " seconds");

        final String foundOriginalStr = foundOriginal ? "the original" : "an enhanced";

        LoggerFactory.debugDiagnostic(logger, "Deeplink result was " + foundOriginalStr + " destination");
        LoggerFactory.debugDiagnostic(logger, "Deeplink result was " + debugReason);
        logger.trace("Process deeplink completed, notifying listener");

        DestinationPayload finalDestinationPayload = destinationPayload;
        // The listener runs on the UI thread through the task manager, not on this worker thread.
        jobContext.instanceState
                .getTaskManager()
                .runOnUiThread(() -> notifyListener(finalDestinationPayload));
    }

    private void notifyListener(DestinationPayload destinationPayload) {
        processedDeeplinkListener.onReceive(destinationPayload);
    }

    @Override
    @WorkerThread
    public boolean isActionComplete(@NonNull JobContext jobContext)
    {
        // Always returns false, so the job never reports its action as already complete.
        return false;
    }

    public Uri buildUri(String path, String originalPath) {
        Uri smartlinkUrl = PayloadType.Smartlink.getUrl();

        Uri.Builder uriBuilder = smartlinkUrl.buildUpon();

        // Uri.Builder percent-encodes the value, so a full URL can be passed as the path
        // parameter.
        uriBuilder.appendQueryParameter("path", path);

        if (originalPath != null) {
            uriBuilder.appendQueryParameter("original_path", originalPath);
        }

        return uriBuilder.build();
    }

    public String extractClickUrl(JsonObject json) {
        return json.getString("click_url", "");
    }

    /**
     * Builds the click request and adds it to the profile's click queue; the click is not sent
     * here.
     */
    public void queueClick(JobContext jobContext, String clickUrl) {
        logger.trace("Queuing the click url");

        // Under consent restriction no click is queued at all.
        if (jobContext.profile.isConsentRestricted()) {
            logger.trace("Consent restricted, skipping");
            return;
        }

        if (clickUrl.isEmpty()) {
            logger.trace("No click url, skipping");
            return;
        }


        // {device_id} becomes the device ID override if it is non-null, otherwise the stored
        // device ID. {type} becomes a fixed string. A URL that fails to parse falls back to
        // Uri.EMPTY.
        Uri uri = JsonUtils.optUri(clickUrl.replace(
                "{device_id}",
                JsonUtils.getFirstNotNull(
                        jobContext.profile.main().getDeviceIdOverride(),
                        jobContext.profile.main().getDeviceId()))
                .replace(
                        "{type}",
                        "kochava_device_id"),
                Uri.EMPTY);

        final BaseRequest clickRequest =
                BaseRequest.buildGetWithUrl(
                        PayloadType.Click,
                        jobContext.instanceState.getStartTimeMillis(),
                        jobContext.profile.main().getStartCount(),
                        Clock.getCurrentTimeMillis(),
                        uri);

        jobContext.profile.clickQueue().add(clickRequest);
    }

    public void persistInstantAppDeeplink(JobContext jobContext, String destination, String source) {
        // Nothing is recorded unless instant apps are enabled and the app is running as one.
        if (!jobContext.instanceState.isInstantAppsEnabled() || !jobContext.instanceState.isInstantApp()) {
            return;
        }

        // The app GUID override is preferred over the input GUID, with "" when both are null. The
        // time is the job's creation time in seconds.
        DeeplinkModel deeplinkModel =
                DeeplinkRequestBuilder.build(JsonUtils.optString(
                        JsonUtils.getFirstNotNull(
                                jobContext.profile.main().getAppGuidOverride(),
                                jobContext.instanceState.getInputAppGuid()),
                                ""),
                        destination,
                        Clock.millisToSeconds(getCreatedTimeMillis()),
                        source);

        // The same model goes both to the install profile and to the data point instance before
        // notifyUpdate is called.
        jobContext.profile
                .install()
                .setInstantAppDeeplink(deeplinkModel);

        jobContext.dataPointManager
                .getDataPointInstance()
                .setInstantAppDeeplinks(deeplinkModel);

        notifyUpdate();

        logger.trace("Persisted instant app deeplink");
    }

    /**
     * An explicit kva_unwrap query value decides first. For example, "…?kva_unwrap=false" returns
     * false whatever the host is. Otherwise only hosts the data point manager lists as wrapper
     * domains are unwrapped.
     */
    public boolean shouldUnwrap(JobContext jobContext, String path) {
        Uri uri = Uri.parse(path);

        String unwrap = uri.getQueryParameter("kva_unwrap");

        Boolean unwrapOverride = JsonUtils.optBoolean(unwrap);
        if (unwrapOverride != null) {
            logger.trace("Unwrap override " + (unwrapOverride ? "enabled" : "disabled"));
            return unwrapOverride;
        }

        String domain = uri.getHost();

        // A URI without a host, or with a blank one, is never unwrapped.
        if (StringHelper.isNullOrBlank(domain)) {
            logger.trace("Unwrap unable to determine domain");
            return false;
        }

        boolean enabled = jobContext.dataPointManager.isDeeplinkWrapperDomain(domain);

        logger.trace("Unwrap domain " + (enabled ? "enabled" : "disabled"));
        return enabled;
    }

    public Pair<Boolean, String> unwrapPath(JobContext jobContext, String path) {
        final String inputPath = path;

        // A blank path is returned as is and marked as not unwrapped.
        if (StringHelper.isNullOrBlank(inputPath)) {
            logger.trace("Unwrap invalid path");
            return new Pair<>(false, inputPath);
        }

        if (!shouldUnwrap(jobContext, inputPath)) {
            return new Pair<>(false, inputPath);
        }

        TransmitRequest request = HttpRequestHelper.buildGet(
                jobContext.instanceState.getContext(),
                Uri.parse(path));

        // The redirect target is read from the response's location header
        request.setEnabled(false);

        // The request is sent once. The handler looks only at the success flag and ignores the
        // status and body.
        HttpTrace response = request.transmit(1, (status, success, responseResult) -> handleResponse(status, success, responseResult));

        logger.debug(response.getLog());

        if (!response.isSuccess()) {
            logger.trace("Unwrap network request failed");
            logger.debugDiagnostic("Deeplink " + inputPath + " unwrap did not succeed");
            return new Pair<>(false, inputPath);
        }

        // The redirect target comes from the location header, read with a default of "".
        String unwrappedPath = response.getHeaders().getString("location", "");

        if (StringHelper.isNullOrBlank(unwrappedPath)) {
            logger.trace("Unwrap unable to resolve path location from response");
            logger.debugDiagnostic("Deeplink " + inputPath + " unwrap did not succeed");
            return new Pair<>(false, inputPath);
        }

        // The caller treats true as meaning the second value is the next path to try.
        return new Pair<>(true, unwrappedPath);
    }

    /**
     * Maps the success flag alone to a success or failure result.
     */
    public static ResultResponse handleResponse(int status, boolean success, CustomIdentifierValue responseResult) {
        if (!success) {
            return Responses.buildFailure();
        }

        return Responses.buildSuccess();
    }
}

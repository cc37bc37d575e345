/*
 * String identifiers for jobs, job groups and dependencies, kept as public static fields whose
 * values spell out their own names. A subset is also gathered into PersistentJobs, a list built
 * once at class initialization from the values the fields hold at that moment. Because the fields
 * are not final, static initializers run top to bottom. Every name the list references must
 * therefore be declared above it, or the list would capture null for that entry. Names declared
 * below the list stand apart from it.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.Arrays;
import java.util.List;

/**
 * Holds only static members, and being abstract it cannot be instantiated itself.
 */
public abstract class JobNames
{
    /**
     * These sixteen names, followed by the six payload-queue names, are the entries of
     * PersistentJobs in exactly this order; a new persistent name must both be declared above the
     * list and added to it.
     */
    @NonNull public static String JobInit = "JobInit";
    @NonNull public static String JobInitCompleted = "JobInitCompleted";
    @NonNull public static String JobBackFillPayloads = "JobBackFillPayloads";
    @NonNull public static String JobGoogleReferrer = "JobGoogleReferrer";
    @NonNull public static String JobGoogleAdvertisingId = "JobGoogleAdvertisingId";
    @NonNull public static String JobSamsungCloudAdvertisingId = "JobSamsungCloudAdvertisingId";
    @NonNull public static String JobGoogleAppSetId = "JobGoogleAppSetId";
    @NonNull public static String JobAmazonAdvertisingId = "JobAmazonAdvertisingId";
    @NonNull public static String JobHuaweiReferrer = "JobHuaweiReferrer";
    @NonNull public static String JobHuaweiAdvertisingId = "JobHuaweiAdvertisingId";
    @NonNull public static String JobSamsungReferrer = "JobSamsungReferrer";
    @NonNull public static String JobMetaAttributionId = "JobMetaAttributionId";
    @NonNull public static String JobMetaReferrer = "JobMetaReferrer";
    @NonNull public static String JobInstall = "JobInstall";
    @NonNull public static String JobUpdateInstall = "JobUpdateInstall";
    @NonNull public static String JobUpdatePush = "JobUpdatePush";

    /**
     * These six close out PersistentJobs, giving it twenty-two entries in all.
     */
    @NonNull public static String JobPayloadQueueClicks = "JobPayloadQueueClicks";
    @NonNull public static String JobPayloadQueueUpdates = "JobPayloadQueueUpdates";
    @NonNull public static String JobPayloadQueueTokens = "JobPayloadQueueTokens";
    @NonNull public static String JobPayloadQueueIdentityLinks = "JobPayloadQueueIdentityLinks";
    @NonNull public static String JobPayloadQueueSessions = "JobPayloadQueueSessions";
    @NonNull public static String JobPayloadQueueEvents = "JobPayloadQueueEvents";

    // Names of the jobs treated as persistent
    @NonNull
    public static List<String> PersistentJobs = Arrays.asList(
            JobInit, JobInitCompleted, JobBackFillPayloads,
            JobGoogleReferrer, JobGoogleAdvertisingId, JobSamsungCloudAdvertisingId, JobGoogleAppSetId, JobAmazonAdvertisingId,
            JobHuaweiReferrer, JobHuaweiAdvertisingId, JobSamsungReferrer,
            JobMetaAttributionId, JobMetaReferrer,
            JobInstall, JobUpdateInstall, JobUpdatePush,
            JobPayloadQueueClicks, JobPayloadQueueUpdates, JobPayloadQueueTokens, JobPayloadQueueIdentityLinks, JobPayloadQueueSessions, JobPayloadQueueEvents);

    // Jobs
    @NonNull public static String JobGroupPublicApiPriority = "JobGroupPublicApiPriority";
    /**
     * From here down no name is in PersistentJobs, and declaring one here does not make it
     * persistent; PersistentJobs is a fixed-size Arrays.asList view, so add throws
     * UnsupportedOperationException at runtime.
     */
    @NonNull public static String JobGroupPublicApiSetters = "JobGroupPublicApiSetters";
    @NonNull public static String JobGroupSleep = "JobGroupSleep";
    @NonNull public static String JobGroupAsyncDatapointsGathered = "JobGroupAsyncDatapointsGathered";
    @NonNull public static String JobGroupPayloadQueueBase = "JobGroupPayloadQueueBase";
    /**
     * Individual job names, as opposed to the JobGroup names above; each value matches its field
     * name.
     */
    @NonNull public static String JobExecuteAdvancedInstruction = "JobExecuteAdvancedInstruction";
    @NonNull public static String JobRegisterDeeplinksAugmentation = "JobRegisterDeeplinksAugmentation";
    @NonNull public static String JobRegisterDeeplinkWrapperDomain = "JobRegisterDeeplinkWrapperDomain";
    @NonNull public static String JobRegisterCustomIdentifier = "JobRegisterCustomIdentifier";
    @NonNull public static String JobRegisterCustomValue = "JobRegisterCustomValue";
    @NonNull public static String JobRegisterIdentityLink = "JobRegisterIdentityLink";
    @NonNull public static String JobSetAppLimitAdTracking = "JobSetAppLimitAdTracking";
    @NonNull public static String JobSetConsentState = "JobSetConsentState";
    @NonNull public static String JobUpdatePrivacyProfile = "JobUpdatePrivacyProfile";
    @NonNull public static String JobRetrieveInstallAttribution = "JobRetrieveInstallAttribution";
    @NonNull public static String JobRetrieveDeviceId = "JobRetrieveDeviceId";
    @NonNull public static String JobProcessDeferredDeeplink = "JobProcessDeferredDeeplink";
    @NonNull public static String JobProcessStandardDeeplink = "JobProcessStandardDeeplink";
    @NonNull public static String JobProcessPushOpen = "JobProcessPushOpen";
    @NonNull public static String JobSetPushState = "JobSetPushState";

    /**
     * Event-related job names, also outside PersistentJobs.
     */
    @NonNull public static String JobBuildEvent = "JobBuildEvent";
    @NonNull public static String JobRegisterDefaultEventParameter = "JobRegisterDefaultEventParameter";

    // Dependencies
    @NonNull public static String DependencyHostSleep = "DependencyHostSleep";
    /**
     * Dependency names follow the same rule that each value equals its field name.
     */
    @NonNull public static String DependencyPrivacyProfileSleep = "DependencyPrivacyProfileSleep";
    @NonNull public static String DependencyAttributionWait = "DependencyAttributionWait";
    @NonNull public static String DependencyPostInstallReady = "DependencyPostInstallReady";
    @NonNull public static String DependencyInstantAppDeeplinkProcessed = "DependencyInstantAppDeeplinkProcessed";
    @NonNull public static String DependencyRateLimit = "DependencyRateLimit";
    @NonNull public static String DependencyInstallTrackingWait = "DependencyInstallTrackingWait";
    @NonNull public static String DependencyClickTrackingWait = "DependencyClickTrackingWait";
    @NonNull public static String DependencyIdentityLinkTrackingWait = "DependencyIdentityLinkTrackingWait";

    /**
     * Carries neither the Job nor the Dependency prefix and is not part of PersistentJobs.
     */
    @NonNull public static String OrderIdEvents = "OrderIdEvents";

}

/*
 * Gathers carrier, SIM, radio and data-connection details once, when the shared instance is built,
 * and renders them as a labelled text block. The constructor fetches the TelephonyManager before
 * setData runs, because setData reads most fields from it. The rest come from system properties
 * read through SystemProperty. Every field ends up as a non-null display string: null or empty
 * platform values and codes the switches do not map become the localized unknown string, and
 * toString prints sixteen label-value lines.
 */
package com.velroria.android.deviceinfo3.controllers;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.velroria.android.deviceinfo3.R;
import com.velroria.android.deviceinfo3.utils.SystemProperty;

import java.util.List;

public class NetworkInfoController {

    private static Context context;
    private static NetworkInfoController _instance;
    /**
     * Fetched in the constructor before setData, which reads most of the fields from it.
     */
    private TelephonyManager telephonyManager;
    private String deviceSoftwareVersion;
    private String operatorValue;
    private String operatorNumericValue;
    private String simState;
    private String phoneTypeValue;
    private String networkTypeValue;
    private String basebandValue;
    private String dataActivityValue;
    private String dataStateValue;
    private String callState;
    private String networkCountryIso;
    private String simCountryIso;
    private String voiceMailAlphaTag;
    private String voiceMailNumber;
    /**
     * Holds the text form of a boolean, "true" or "false", as does isNetworkRoaming.
     */
    private String hasIccCard;
    private String isNetworkRoaming;

    private NetworkInfoController(Context context) {
        this.context = context;
        telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        setData();
    }

    /**
     * The first call fixes the instance and its application context, and later calls return it
     * unchanged.
     */
    public static NetworkInfoController getInstance(Context context) {
        if (_instance == null) {
            _instance = new NetworkInfoController(context.getApplicationContext());
        }
        return _instance;
    }

    private void setData() {

        // No device call feeds this field; it always holds the unknown string.
        deviceSoftwareVersion = context.getResources().getString(R.string.unknown);

        // Stays empty unless a second active subscription is found, and only a non-empty value
        // switches operatorValue to the combined form below.
        String mCarrierInfo = "";
        // SubscriptionManager.from and the active subscription list need API 22, so older devices
        // go straight to the single operator name.
        if (Build.VERSION.SDK_INT >= 22) {
            try {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                // If the list is null, size throws a NullPointerException and the catch leaves
                // mCarrierInfo empty; any other exception in this block ends the same way.
                List<SubscriptionInfo> subscriptionInfoList = subscriptionManager.getActiveSubscriptionInfoList();
                int numberSubscriptionInfo = subscriptionInfoList.size();


                // Index 1 is the second entry of the active list, so a device with a single active
                // subscription never enters this branch.
                if (numberSubscriptionInfo >= 2) {
                    int simSlot = 1;
                    mCarrierInfo = subscriptionInfoList.get(simSlot).getCarrierName().toString();
                }
            } catch (Exception e) {
                // no second carrier name available
            }
        }

        // Example: an operator name of "Alpha" and a second carrier of "Beta" give "Alpha/Beta".
        // With no second carrier, the plain operator name is used.
        if (!mCarrierInfo.isEmpty()) {
            operatorValue = telephonyManager.getNetworkOperatorName() + '/' + mCarrierInfo;
        } else {
            operatorValue = telephonyManager.getNetworkOperatorName();
        }
        if (operatorValue == null || operatorValue.isEmpty()) {
            operatorValue = context.getResources().getString(R.string.unknown);
        }

        // getNetworkOperator gives the numeric MCC plus MNC code of the registered operator.
        operatorNumericValue = telephonyManager.getNetworkOperator();
        if (operatorNumericValue == null || operatorNumericValue.isEmpty()) {
            operatorNumericValue = context.getResources().getString(R.string.unknown);
        }

        // Read from the gsm.sim.state system property rather than from TelephonyManager, so the
        // text is whatever that property holds.
        simState = SystemProperty.getSystemProperty("gsm.sim.state");
        if (simState == null || simState.isEmpty()) {
            simState = context.getResources().getString(R.string.unknown);
        }

        // No default branch: an unmapped phone type leaves phoneTypeValue as it was. setData runs
        // only from the constructor, so the field is still null here, and the check below turns it
        // into the unknown string.
        switch (telephonyManager.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                phoneTypeValue = "CDMA";
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                phoneTypeValue = "GSM";
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
                phoneTypeValue = "None";
                break;
            case TelephonyManager.PHONE_TYPE_SIP:
                phoneTypeValue = "SIP";
                break;
        }

        if (phoneTypeValue == null || phoneTypeValue.isEmpty()) {
            phoneTypeValue = context.getResources().getString(R.string.unknown);
        }

        networkTypeValue = SystemProperty.getSystemProperty("gsm.network.type");
        if (networkTypeValue == null || networkTypeValue.isEmpty()) {
            networkTypeValue = context.getResources().getString(R.string.unknown);
        }

        basebandValue = SystemProperty.getSystemProperty("gsm.version.baseband");
        if (basebandValue == null || basebandValue.isEmpty()) {
            basebandValue = context.getResources().getString(R.string.unknown);
        }

        // Reset to null so that a call state outside the three cases reaches the unknown fallback
        // below.
        callState =null;
        switch (telephonyManager.getCallState()) {
            case TelephonyManager.CALL_STATE_IDLE:
                callState = "No activity/Idle";
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                callState = "Off-hook";
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                callState = "Ringing";
                break;
        }
        if (callState == null || callState.isEmpty()) {
            callState = context.getResources().getString(R.string.unknown);
        }

        dataActivityValue = null;
        // Codes outside the five listed activities take the default branch and get the unknown
        // string directly.
        switch (telephonyManager.getDataActivity()) {
            case TelephonyManager.DATA_ACTIVITY_NONE:
                dataActivityValue = "NONE";
                break;
            case TelephonyManager.DATA_ACTIVITY_IN:
                dataActivityValue = "IN";
                break;
            case TelephonyManager.DATA_ACTIVITY_OUT:
                dataActivityValue = "OUT";
                break;
            case TelephonyManager.DATA_ACTIVITY_INOUT:
                dataActivityValue = "INOUT";
                break;
            case TelephonyManager.DATA_ACTIVITY_DORMANT:
                dataActivityValue = "DORMANT";
                break;
            default:
                dataActivityValue = context.getString(R.string.unknown);
        }
        if (dataActivityValue == null || dataActivityValue.isEmpty()) {
            dataActivityValue = context.getResources().getString(R.string.unknown);
        }

        // As with data activity, unmapped data-state codes take the default branch and become the
        // unknown string.
        switch (telephonyManager.getDataState()) {
            case TelephonyManager.DATA_DISCONNECTED:
                dataStateValue = "DISCONNECTED";
                break;
            case TelephonyManager.DATA_CONNECTING:
                dataStateValue = "CONNECTING";
                break;
            case TelephonyManager.DATA_CONNECTED:
                dataStateValue = "CONNECTED";
                break;
            case TelephonyManager.DATA_SUSPENDED:
                dataStateValue = "SUSPENDED";
                break;
            default:
                dataStateValue = context.getString(R.string.unknown);
        }
        if (dataStateValue == null || dataStateValue.isEmpty()) {
            dataStateValue = context.getResources().getString(R.string.unknown);
        }

        networkCountryIso = telephonyManager.getNetworkCountryIso();
        if (networkCountryIso == null || networkCountryIso.isEmpty()) {
            networkCountryIso = context.getResources().getString(R.string.unknown);
        }

        simCountryIso = telephonyManager.getSimCountryIso();
        if (simCountryIso == null || simCountryIso.isEmpty()) {
            simCountryIso = context.getResources().getString(R.string.unknown);
        }

        // The voicemail tag and number are not queried, so both always print as unknown.
        voiceMailAlphaTag = context.getResources().getString(R.string.unknown);

        voiceMailNumber = context.getResources().getString(R.string.unknown);
        // String.valueOf on a boolean yields "true" or "false", never null or empty.
        hasIccCard = String.valueOf(telephonyManager.hasIccCard());
        if (hasIccCard == null || hasIccCard.isEmpty()) {
            hasIccCard = context.getResources().getString(R.string.unknown);
        }

        isNetworkRoaming = String.valueOf(telephonyManager.isNetworkRoaming());
        if (isNetworkRoaming == null || isNetworkRoaming.isEmpty()) {
            isNetworkRoaming = context.getResources().getString(R.string.unknown);
        }
    }

    /**
     * Builds sixteen lines, each a label followed by one space and its value. Labels are looked up
     * on every call, and unlike the other controllers the block ends with a trailing newline.
     */
    @Override
    public String toString() {

        String deviceSoftwareVersionTit = context.getString(R.string.software_device_software_version) + ' ';
        String operatorValueTit = context.getString(R.string.network_operator) + ' ';
        String operatorNumericValueTit = context.getString(R.string.network_operator_numeric) + ' ';
        String simStateTit = context.getString(R.string.network_sim_state) + ' ';
        String phoneTypeValueTit = context.getString(R.string.network_phone_type) + ' ';
        String networkTypeValueTit = context.getString(R.string.network_network_type) + ' ';
        String basebandValueTit = context.getString(R.string.network_baseband) + ' ';
        String callStateTit = context.getString(R.string.network_call_state) + ' ';
        String dataActivityValueTit = context.getString(R.string.network_data_activity) + ' ';
        String dataStateValueTit = context.getString(R.string.network_data_state) + ' ';
        String networkCountryIsoTit = context.getString(R.string.network_network_country_iso) + ' ';
        String simCountryIsoTit = context.getString(R.string.network_sim_country_iso) + ' ';
        String voiceMailAlphaTagTit = context.getString(R.string.network_voice_mail_alpha_tag) + ' ';
        String voiceMailNumberTit = context.getString(R.string.network_voice_mail_number) + ' ';
        String hasIccCardTit = context.getString(R.string.network_has_icc_card) + ' ';
        String isNetworkRoamingTit = context.getString(R.string.network_is_network_roaming) + ' ';

        return deviceSoftwareVersionTit + deviceSoftwareVersion
                + "\n" + operatorValueTit + operatorValue
                + "\n" + operatorNumericValueTit + operatorNumericValue
                + "\n" + simStateTit + simState
                + "\n" + phoneTypeValueTit + phoneTypeValue
                + "\n" + networkTypeValueTit + networkTypeValue
                + "\n" + basebandValueTit + basebandValue
                + "\n" + callStateTit + callState
                + "\n" + dataActivityValueTit + dataActivityValue
                + "\n" + dataStateValueTit + dataStateValue
                + "\n" + networkCountryIsoTit + networkCountryIso
                + "\n" + simCountryIsoTit + simCountryIso
                + "\n" + voiceMailAlphaTagTit + voiceMailAlphaTag
                + "\n" + voiceMailNumberTit + voiceMailNumber
                + "\n" + hasIccCardTit + hasIccCard
                + "\n" + isNetworkRoamingTit + isNetworkRoaming
                + "\n";
    }
}

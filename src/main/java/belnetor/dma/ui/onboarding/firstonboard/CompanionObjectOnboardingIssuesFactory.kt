/*
 * Builds lists of IssueObject entries for the onboarding troubleshooting screens from Android
 * array resources, with one candidate entry per item in a chosen title array. The companion object
 * reads the resource IDs for each issue category when it is first accessed. Four of the categories
 * also load per-issue left and right image and caption arrays at that point. The public
 * createIssues picks a category by IssueType and hands its arrays to a private overload, which
 * pairs titles with descriptions by index and drops incomplete pairs.
 * AppConfigurator.getAppContext() must already return a usable context when the companion is first
 * touched.
 */
package belnetor.dma.ui.onboarding.firstonboard

import android.content.Context
import android.os.Build

import com.ixvoza.superconnect.R

import belnetor.dma.core.conf.AppConfigurator
import belnetor.dma.models.obj_.ui.onboarding.IssueObject

class CompanionObjectOnboardingIssuesFactory {
    companion object {
        //ROUTERS NOT SUPPORTED
        private var rt_title = R.array.onboarding_router_issues_titles
        private var rt_descr = R.array.onboarding_router_issues_descr
        /**
         * Read once, when the companion is initialized. Each element is used as the ID of a
         * further array resource for the issue at the same index, and 0 marks an issue with no
         * left images.
         */
        private var routersLeft: List<Int>? = AppConfigurator.getResourceArrayToTextList(
            AppConfigurator.getAppContext(),
            R.array.onboarding_issues_img_router_unsupp_left
        )
        private var routerRight: List<Int>? = AppConfigurator.getResourceArrayToTextList(
            AppConfigurator.getAppContext(),
            R.array.onboarding_issues_img_router_unsupp_right
        )
        private var routersLeftTitle: List<Int>? = AppConfigurator.getResourceArrayToTextList(
            AppConfigurator.getAppContext(),
            R.array.onboarding_issues_title_router_unsupp_left
        )
        private var routersRightTitle: List<Int>? =
            AppConfigurator.getResourceArrayToTextList(
                AppConfigurator.getAppContext(),
                R.array.onboarding_issues_title_router_unsupp_right
            )
        //INPUTPASSWORD NOT CORRECT
        private var pwd_title = R.array.onboarding_pwd_issues_titles
        /**
         * Chosen once, at companion initialization: API level 29 (Android 10) gets its own
         * description array and every other level gets the default one. The titles in pwd_title
         * are paired by index with whichever array is chosen.
         */
        private var pwd_descr = if (Build.VERSION.SDK_INT == 29) {
            R.array.onboarding_pwd_issues_descr_android10
        } else {
            R.array.onboarding_pwd_issues_descr
        }

        //QRCODE ISSUES
        private var qr_title = R.array.onboarding_qrcode_issues_titles
        private var qr_descr = R.array.onboarding_qrcode_issues_descr

        //OCR ISSUES
        private var ocr_title = R.array.onboarding_ocr_issues_titles
        private var ocr_descr = R.array.onboarding_ocr_issues_descr

        //WIFI NOT FOUND ISSUES
        private var wifi_title = R.array.onboarding_wifi_issues_titles
        private var wifi_descr = R.array.onboarding_wifi_issues_descr
        /**
         * These lists follow the same layout as the router lists: index i holds the array IDs for
         * the images and captions of the i-th Wi-Fi issue, with 0 meaning none.
         */
        private var wifiLeftImgArr: List<Int>?  = AppConfigurator.getResourceArrayToTextList(
        AppConfigurator.getAppContext(),
        R.array.onboarding_issues_img_wifi_not_found_left
        )
        private var wifiRightImgArr: List<Int>?  = AppConfigurator.getResourceArrayToTextList(
        AppConfigurator.getAppContext(),
        R.array.onboarding_issues_img_wifi_not_found_right
        )
        private var wifiLeftTitle: List<Int>? = AppConfigurator.getResourceArrayToTextList(
        AppConfigurator.getAppContext(),
        R.array.onboarding_issues_title_wifi_not_found_left
        )
        private var wifiRightTitle: List<Int>? = AppConfigurator.getResourceArrayToTextList(
        AppConfigurator.getAppContext(),
        R.array.onboarding_issues_title_wifi_not_found_right
        )

        //RT INFO ISSUES
        private var rt_info_title = R.array.phoenix_lite_onboarding_info_titles
        private var rt_info_descr = R.array.phoenix_lite_onboarding_info_desc
        /**
         * Used for LITEMARKETSELECTION. Index i of each of these four lists belongs to the i-th
         * title in rt_info_title.
         */
        private var rt_info_routersLeft: List<Int>? = AppConfigurator.getResourceArrayToTextList(
            AppConfigurator.getAppContext(),
            R.array.phoenix_lite_onboarding_info_img_router_supp_left
        )
        private var rt_info_routersRight: List<Int>? =
            AppConfigurator.getResourceArrayToTextList(
                AppConfigurator.getAppContext(),
                R.array.phoenix_lite_onboarding_info_img_router_supp_right
            )
        private var rt_info_routersLeftTitle: List<Int>? =
            AppConfigurator.getResourceArrayToTextList(
                AppConfigurator.getAppContext(),
                R.array.phoenix_lite_onboarding_info_title_router_supp_left
            )
        private var rt_info_routersRightTitle: List<Int>? =
            AppConfigurator.getResourceArrayToTextList(
                AppConfigurator.getAppContext(),
                R.array.phoenix_lite_onboarding_info_title_router_supp_right
            )

        //VODAFONE LOGIN ISSUES
        private var vf_login_title = R.array.onboarding_vodafone_login_issues_titles
        private var vf_login_descr = R.array.onboarding_vodafone_login_issues_descr

        // Swat pre activation failed
        private var swat_pre_activation_title = R.array.swat_pre_activation_common_issues_titles
        private var swat_pre_activation_descr = R.array.swat_pre_activation_common_issues_desc

        // Pairing failed
        private var pairing_failed_title = R.array.onboarding_pairing_failed_issues_titles
        private var pairing_failed_descr = R.array.onboarding_pairing_failed_issues_descr

        // Swat agent discovery failed
        private var swat_agent_discovery_title =
            R.array.swat_agent_discovery_common_issues_titles
        private var swat_agent_discovery_descr = R.array.swat_agent_discovery_common_issues_descr


        /**
         * Selects the title and description arrays for issueType. Categories without images pass
         * four empty lists, so every issue they produce has empty voxLeft, voxRight, titleLeft and
         * titleRight. Because the when is the returned expression, every IssueType case needs a
         * branch.
         */
        @JvmStatic
        fun createIssues(context: Context?, issueType: IssueType): ArrayList<IssueObject> {

            return when (issueType) {
                IssueType.INPUTPWD -> createIssues(context, pwd_title, pwd_descr, arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf())
                IssueType.QRCODE -> createIssues(context, qr_title, qr_descr, arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf())
                IssueType.OCR -> createIssues(context, ocr_title, ocr_descr, arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf())
                // These casts need the preloaded lists to be non-null ArrayList instances at
                // runtime. Otherwise they throw before any issue is built.
                IssueType.ROUTERNOTSUPPORTED -> createIssues(context, rt_title, rt_descr, routersLeft as ArrayList<Int>, routersLeftTitle as ArrayList<Int>, routerRight as ArrayList<Int>, routersRightTitle as ArrayList<Int>)
                IssueType.WIFINOTFOUND -> createIssues(context, wifi_title, wifi_descr, wifiLeftImgArr as ArrayList<Int>, wifiLeftTitle as ArrayList<Int>, wifiRightImgArr as ArrayList<Int>, wifiRightTitle as ArrayList<Int>)
                IssueType.LITEMARKETSELECTION -> createIssues(context, rt_info_title, rt_info_descr, rt_info_routersLeft as ArrayList<Int>, rt_info_routersLeftTitle as ArrayList<Int>, rt_info_routersRight as ArrayList<Int>, rt_info_routersRightTitle as ArrayList<Int>)
                IssueType.VODAFONELOGIN -> createIssues(context, vf_login_title, vf_login_descr, arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf())
                IssueType.SWAT_PRE_ACTIVATION -> createIssues(context, swat_pre_activation_title, swat_pre_activation_descr, arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf())
                IssueType.PAIRING_FAILED -> createIssues(context , pairing_failed_title, pairing_failed_descr, arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf())
                IssueType.SWAT_AGENT_DISCOVERY -> createIssues(context , swat_agent_discovery_title, swat_agent_discovery_descr, arrayListOf(), arrayListOf(), arrayListOf(), arrayListOf())
            }
        }


        /**
         * Walks the title array by index and builds one IssueObject, with expanded set to false,
         * for each title that has both a non-empty title and a non-empty description. With a null
         * context the loop adds nothing and an empty list is returned.
         */
        private fun createIssues(
            context: Context?,
            titles: Int,
            descriptions: Int,
            left: ArrayList<Int>,
            titleLeft: ArrayList<Int>,
            right: ArrayList<Int>,
            titleRight: ArrayList<Int>
        ): ArrayList<IssueObject> {

            val ar: ArrayList<IssueObject> = arrayListOf()
            val titls = AppConfigurator.getResourceArrayToTextList(context, titles)
            val descr = AppConfigurator.getResourceArrayToTextList(context, descriptions)

            for ((i, titleId) in titls.withIndex()){

                if (context != null) {

                    val title: String = context.getString(titleId)
                    // Descriptions are matched by position. If the description array is shorter,
                    // the -1 fallback yields an empty description and that issue is skipped. For
                    // example, three titles and two descriptions give at most two issues, and the
                    // third title is dropped.
                    val descrText = descr.getOrElse(i) { -1 }
                    val description = if (descrText != -1) context.getString(descrText) else ""

                    // Only issues with both a title and a description are shown
                    if (title.isNotEmpty() && description.isNotEmpty()) {

                        ar.add(
                            IssueObject(
                                title = title,
                                body = description,
                                voxLeft = if (left.getOrElse(i) { 0 } != 0) AppConfigurator.getResourceArrayToTextList(
                                    AppConfigurator.getAppContext(),
                                    left.getOrElse(i) { 0 }
                                ) else arrayListOf(),
                                voxRight = if (right.getOrElse(i) { 0 } != 0) AppConfigurator.getResourceArrayToTextList(
                                    AppConfigurator.getAppContext(),
                                    right.getOrElse(i) { 0 }
                                ) else arrayListOf(),
                                titleLeft = if (titleLeft.getOrElse(i) { 0 } != 0) AppConfigurator.getStringArrayToStringList(
                                    titleLeft.getOrElse(i) { 0 }
                                ) else arrayListOf(),
                                titleRight = if (titleRight.getOrElse(i) { 0 } != 0) AppConfigurator.getStringArrayToStringList(
                                    titleRight.getOrElse(i) { 0 }
                                ) else arrayListOf(),
                                expanded = false
                            )
                        )
                    }
                }
            }

            // Entries keep the order of the title array, minus the skipped ones.
            return ar
        }
    }

}

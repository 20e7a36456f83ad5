/*
 * Builds a two-step account deletion flow in Compose: a scaffold with a back-arrow top bar hosts a
 * navigation graph that starts on an information page and can move to a password page, with three
 * dialogs stacked above it. All composables share one AccountDeletionViewModel: they read
 * observable holders from it (password, canSubmit, passwordHint, loading, successDialog,
 * failureDialog) and forward user actions to its methods. Both pages' submit buttons call
 * showLoading(), and the confirmation dialog's OK calls onDeleteClick(). The success and error
 * dialogs each appear only while their own view-model flag holds true.
 */
package com.ebay.app.accountdeletion.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringArrayResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.ebay.app.accountdeletion.R
import com.velderex.uicomponents.views.AppTopBar
import com.velderex.uicomponents.views.TopBarType
import theme.ActionTypography as ActionTextStyles
import theme.BodyTextStyles
import apptheme.HeadingTextStyles
import app.theme.ThemeAccessors

/**
 * Start destination of the graph. It lays out the informational text in a Column and a full-width
 * action bar in a Row, and applies the same caller-supplied modifier to both.
 */
@Composable
fun FirstPage(
    navController: NavHostController,
    viewModel: AccountDeletionViewModel,
    modifier: Modifier
) {

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(ThemeAccessors.contentColors.background())
            .padding(12.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        Spacer(Modifier.padding(vertical = 12.dp))
        Text(
            text = stringResource(R.string.things_you_should_know),
            style = HeadingTextStyles.large
        )
        Spacer(Modifier.padding(vertical = 16.dp))
        FirstPageBulletList()
        Spacer(Modifier.padding(vertical = 16.dp))
        Text(
            text = stringResource(R.string.first_page_data_heading),
            style = BodyTextStyles.regular
        )
        Spacer(Modifier.padding(vertical = 16.dp))
        FirstPageWarning()
        Spacer(Modifier.padding(vertical = 16.dp))
        Text(
            text = stringResource(R.string.first_page_instructions),
            style = BodyTextStyles.regular
        )
        Spacer(Modifier.padding(vertical = 16.dp))
        // Tapping the privacy policy line does not navigate locally. It hands off to
        // viewModel.navigateToHelp().
        PrivacyPolicyLine(openPrivacyPolicyLambda = { viewModel.navigateToHelp() })
    }

    // Fixed 80dp action bar holding one full-width button whose label comes from
    // viewModel.buttonLabel rather than a string resource.
    Row(
        modifier = modifier
            .height(80.dp)
            .fillMaxWidth()
            .background(ThemeAccessors.contentColors.surface())
            .padding(12.dp)
    ) {
        Button(
            onClick = {
                // Social accounts skip the password page.
                if (viewModel.isSocialAccount) {
                    viewModel.showLoading()
                } else {
                    // The route string must match the one registered in registerDestinations, or
                    // navigation will fail at runtime.
                    navController.navigate("second")
                }
            },
            modifier = Modifier.fillMaxWidth(),
            colors = ButtonDefaults.buttonColors(
                backgroundColor = viewModel.deletionDelay
            )
        ) {
            Text(
                text = viewModel.buttonLabel,
                color = ThemeAccessors.contentColors.surface(),
                style = BodyTextStyles.regular
            )
        }
    }
}

/**
 * Wraps NavHost so the screen can pass one view model, controller and modifier through to every
 * destination.
 */
@Composable
fun NavGraph(
    viewModel: AccountDeletionViewModel,
    navController: NavHostController,
    modifier: Modifier
) {
    // "first" must match a route registered in registerDestinations. It is the page shown when the
    // graph is first composed.
    NavHost(
        navController = navController, startDestination = "first"
    ) {
        registerDestinations(navController, viewModel, modifier)
    }
}

/**
 * Password entry step. The text field, the button's enabled state and the button label are all
 * driven by holders read from the view model.
 */
@Composable
fun SecondPage(
    viewModel: AccountDeletionViewModel,
    modifier: Modifier
) {
    // remember keeps the holder object obtained on first composition, so later recompositions read
    // .value from that same instance instead of fetching the property again.
    val password = remember { viewModel.password }
    val canSubmit = remember { viewModel.canSubmit }
    val passwordHint = remember { viewModel.passwordHint }
    // Used as the field's placeholder, so it shows only while the field is empty.
    val passwordLabelLambda: @Composable () -> Unit = {
        Text(
            text = "Password",
            style = BodyTextStyles.regular,
            color = ThemeAccessors.strokeColors.outline()
        )
    }

    Column(
        modifier = modifier
            .fillMaxSize()
            .background(ThemeAccessors.contentColors.surface())
            .padding(12.dp)
    ) {
        Spacer(Modifier.padding(vertical = 12.dp))
        Text(
            text = stringResource(R.string.we_re_sorry),
            style = HeadingTextStyles.large
        )
        Spacer(Modifier.padding(vertical = 16.dp))
        Text(
            text = stringResource(R.string.proceed_deletion),
            style = BodyTextStyles.regular
        )
        Spacer(Modifier.padding(vertical = 16.dp))
        // Controlled field: it displays password.value and passes each edit to onPasswordChanged,
        // so typed text appears only once the view model updates that holder. Built-in indicator
        // lines are made transparent, and the 1dp rounded border drawn by the modifier outlines
        // the field instead.
        TextField(
            value = password.value,
            onValueChange = { viewModel.onPasswordChanged(it) },
            modifier = Modifier
                .fillMaxWidth()
                .height(72.dp)
                .border(1.dp, ThemeAccessors.strokeColors.outline(), RoundedCornerShape(8.dp)),
            placeholder = passwordLabelLambda,
            singleLine = true,
            colors = TextFieldDefaults.textFieldColors(
                backgroundColor = Color.Transparent,
                cursorColor = Color.Black,
                focusedIndicatorColor = Color.Transparent,
                unfocusedIndicatorColor = Color.Transparent
            )
        )
    }

    Row(
        modifier = modifier
            .height(80.dp)
            .fillMaxWidth()
            .background(ThemeAccessors.contentColors.surface())
            .padding(12.dp)
    ) {
        // Enabled only while canSubmit.value is true. While disabled it uses the disabled content
        // color as its background.
        Button(
            onClick = { viewModel.showLoading() },
            modifier = Modifier.fillMaxWidth(),
            enabled = canSubmit.value,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = ThemeAccessors.spacingScheme.accent(),
                disabledBackgroundColor = ThemeAccessors.contentColors.disabled()
            )
        ) {
            // The button text is the view model's passwordHint value, so it can change as the
            // password is edited.
            Text(
                text = passwordHint.value,
                color = ThemeAccessors.contentColors.surface(),
                style = BodyTextStyles.regular
            )
        }
    }
}

/**
 * Draws nothing while viewModel.successDialog is false. Otherwise it shows the shared outcome
 * dialog with the numbered success_lines array.
 */
@Composable
fun SuccessDialog(
    viewModel: AccountDeletionViewModel,
    onDone: () -> Unit
) {
    val isVisible = remember { viewModel.successDialog }
    if (!isVisible.value) return

    AccountDeletionOutcomeDialog(
        icon = Icons.Filled.CheckCircle,
        iconTint = ThemeAccessors.strokeColors.outline(),
        title = stringResource(R.string.request_received),
        message = stringResource(R.string.what_happens_now),
        numberedList = stringArrayResource(R.array.success_lines).toList(),
        bottomCtaRightText = "DONE",
        bottomCtaRightLambda = {
            viewModel.dismissSuccessDialog()
            onDone()
        }
    )
}

/**
 * Entry composable. The host supplies the view model and the back and done callbacks, and a nav
 * controller is created and remembered here unless one is passed in.
 */
@Composable
fun AccountDeletionScreen(
    viewModel: AccountDeletionViewModel,
    navController: NavHostController = rememberNavController(),
    onBackClick: () -> Unit,
    onDone: () -> Unit
) {
    Scaffold(
        topBar = {
            AppTopBar(
                screenTitle = stringResource(R.string.screen_title),
                topBarType = TopBarType.BACK_ARROW,
                onBackClick = onBackClick
            )
        }
    ) { innerPadding ->
        Box(modifier = Modifier.padding(innerPadding).imePadding().fillMaxSize()) {
            // The dialogs are composed after the graph inside the same Box. Each one returns early
            // when its flag is false, so any number of them may be visible at once.
            NavGraph(viewModel, navController, Modifier.align(Alignment.BottomCenter))
            ConfirmationDialog(viewModel)
            ErrorDialog(viewModel)
            SuccessDialog(viewModel, onDone)
        }
    }
}

/**
 * Shown while viewModel.loading holds true. It asks the user to confirm before onDeleteClick is
 * called.
 */
@Composable
fun ConfirmationDialog(viewModel: AccountDeletionViewModel) {
    val isVisible = remember { viewModel.loading }
    if (!isVisible.value) return

    // Shared by the system dismiss request (back press or outside tap) and the Cancel action, so
    // both take the same path through hideLoading().
    val dismissDialog: () -> Unit = { viewModel.hideLoading() }
    Dialog(onDismissRequest = dismissDialog) {
        Column(
            modifier = Modifier
                .background(ThemeAccessors.contentColors.surface(), RoundedCornerShape(8.dp))
                .wrapContentWidth()
                .wrapContentHeight()
                .padding(8.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(Modifier.height(12.dp))
            Text(
                text = stringResource(R.string.delete_my_account),
                style = HeadingTextStyles.regular()
            )
            Spacer(Modifier.height(8.dp))
            Text(
                text = stringResource(R.string.this_is_non_reversible),
                style = BodyTextStyles.regular
            )
            Spacer(Modifier.height(36.dp))
            Row {
                // The weighted spacer takes up the remaining width, pushing Cancel and OK to the
                // right end of the row.
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    text = "Cancel",
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable { dismissDialog() },
                    style = ActionTextStyles.label
                )
                Spacer(Modifier.width(24.dp))
                // OK does not close the dialog itself. Any change in visibility after
                // onDeleteClick depends on the view model updating loading.
                Text(
                    text = "OK",
                    modifier = Modifier
                        .padding(8.dp)
                        .clickable { viewModel.onDeleteClick() },
                    color = ThemeAccessors.spacingScheme.accent(),
                    style = ActionTextStyles.label
                )
            }
        }
    }
}

/**
 * Registers the two route strings used by startDestination and navigate("second"). Both pages get
 * the same view model and modifier.
 */
private fun NavGraphBuilder.registerDestinations(
    navController: NavHostController,
    viewModel: AccountDeletionViewModel,
    modifier: Modifier
) {
    composable("first") { FirstPage(navController, viewModel, modifier) }
    composable("second") { SecondPage(viewModel, modifier) }
}

/**
 * Mirrors SuccessDialog but is driven by failureDialog and uses the error_lines array. It offers
 * two actions instead of one.
 */
@Composable
fun ErrorDialog(viewModel: AccountDeletionViewModel) {
    val isVisible = remember { viewModel.failureDialog }
    if (!isVisible.value) return

    AccountDeletionOutcomeDialog(
        icon = Icons.Filled.Error,
        iconTint = ThemeAccessors.spacingScheme.accent(),
        title = stringResource(R.string.something_went_wrong),
        message = stringResource(R.string.try_steps_below),
        numberedList = stringArrayResource(R.array.error_lines).toList(),
        bottomCtaLeftText = "DISMISS",
        bottomCtaLeftAction = { viewModel.dismissFailureDialog() },
        bottomCtaRightText = "CONTACT US",
        bottomCtaRightLambda = {
            viewModel.dismissFailureDialog()
            viewModel.navigateBack()
        },
    )
}

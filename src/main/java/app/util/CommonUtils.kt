/*
 * Static helpers, marked @JvmStatic so Java calls them on the class. Each dp or sp conversion has
 * two forms: one reads the display metrics of a given context or resources, and the Default form
 * reads the system Resources. copyAssetDirectory walks the asset tree recursively and writes each
 * file through copyStream.
 */
package app.util

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.util.TypedValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlin.reflect.KClass

/**
 * Shared helpers: dp/sp to pixel conversions, asset copying, a view model's scope and the
 * Koin view-model factory.
 */
object CommonUtils {
    /**
     * applyDimension with DIP multiplies by the display density, so 16 dp at density 2.0 gives
     * 32.0f.
     */
    @JvmStatic
    fun dpToPx(dp: Int, context: Context): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics)

    /**
     * Math.round rounds halves up, so 10.5f becomes 11.
     */
    @JvmStatic
    fun dpToRoundedPx(dp: Int, context: Context): Int = Math.round(dpToPx(dp, context))

    /**
     * Resources.getSystem() needs no context, but it does not reflect any configuration that
     * applies only to the app's own resources.
     */
    @JvmStatic
    fun dpToPxDefault(dp: Int): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), Resources.getSystem().displayMetrics)

    @JvmStatic
    fun dpToRoundedPxDefault(dp: Int): Int = Math.round(dpToPxDefault(dp))

    /**
     * SP scales by the density and also by the user's font scale.
     */
    @JvmStatic
    fun spToPx(sp: Int, resources: Resources): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp.toFloat(), resources.displayMetrics)

    @JvmStatic
    fun spToPxDefault(sp: Int): Float = spToPx(sp, Resources.getSystem())

    @JvmStatic
    fun copyStream(input: InputStream, output: OutputStream) {
        // copyTo reads until the end of input and closes neither stream, so the caller keeps
        // ownership of both.
        input.copyTo(output)
    }

    /**
     * Copies the asset folder [path], with its subfolders, to the same path under filesDir.
     */
    @JvmStatic
    fun copyAssetDirectory(context: Context, path: String) {
        // list gives the children of an asset folder. orEmpty turns a null result into an empty
        // array.
        val entries = context.assets.list(path).orEmpty()
        // An empty listing is taken to mean that path is a single file.
        if (entries.isEmpty()) {
            val target = File(context.filesDir, path)
            // The parent folders are created first so that FileOutputStream can create the target
            // file.
            target.parentFile?.mkdirs()
            // use closes both streams, even when the copy throws.
            context.assets.open(path).use { input ->
                FileOutputStream(target).use { output -> copyStream(input, output) }
            }
            return
        }
        File(context.filesDir, path).mkdirs()
        // Each child path is built as path/child. For example, "fonts" containing "a.ttf" is
        // copied to filesDir/fonts/a.ttf.
        entries.forEach { copyAssetDirectory(context, "$path/$it") }
    }

    /**
     * viewModelScope is cancelled when the view model is cleared.
     */
    @JvmStatic
    fun getViewModelScope(viewModel: ViewModel): CoroutineScope = viewModel.viewModelScope

    /**
     * The factory resolves instances of clazz from scope, using the given qualifier and
     * parameters.
     */
    @JvmStatic
    fun <T : ViewModel> getViewModelFactory(
        owner: ViewModelStoreOwner,
        clazz: KClass<T>,
        qualifier: Qualifier?,
        parameters: ParametersDefinition?,
        state: (() -> Bundle)?,
        scope: Scope,
    ): ViewModelProvider.Factory = KoinViewModelFactory(clazz, scope, qualifier, parameters)
}

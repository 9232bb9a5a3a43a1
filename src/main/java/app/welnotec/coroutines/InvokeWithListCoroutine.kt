package app.welnotec.coroutines

import com.pritevan.feature.sendcontactorder.model.WelnoTecRequest

internal suspend fun InvokeWithListCoroutine(
    callback: ((List<WelnoTecRequest>) -> Unit),
    result: List<WelnoTecRequest>
) {
    // The list is handed over as is; an empty list is still delivered.
    callback.invoke(result)
}

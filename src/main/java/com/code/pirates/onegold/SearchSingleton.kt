/*
 * Creator for the search data source singleton. It resolves the untagged Retrofit binding that
 * RetrofitModule supplies and wraps it in a SearchDataSource, running once per scope.
 */
package com.code.pirates.onegold

import com.code.pirates.onegold.search.data.remote.SearchDataSource
import org.kodein.di.TT
import org.kodein.di.bindings.NoArgSimpleBindingKodein
import retrofit2.Retrofit

internal object SearchSingleton : (NoArgSimpleBindingKodein<*>) -> SearchDataSource {

    override fun invoke(noArgSimpleBindingKodein: NoArgSimpleBindingKodein<*>): SearchDataSource {
        val retrofit: Retrofit = noArgSimpleBindingKodein.dkodein.Instance<Retrofit>(TT(SearchRetrofitTypeRef()), null)
        return SearchDataSource(retrofit)
      }
}

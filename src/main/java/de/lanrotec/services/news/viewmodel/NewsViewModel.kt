/*
 * Holds the news screen's state: a lazily started load of the news and the headline the user last
 * picked. The load runs on the IO dispatcher and emits Loading before the repository's result.
 */
package de.lanrotec.services.news.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import de.lanrotec.services.common.coroutines.IDispatcher
import de.lanrotec.services.common.model.Loading
import de.lanrotec.services.common.model.Resource
import de.lanrotec.services.domain.news.News
import de.lanrotec.services.domain.news.Poi
import de.lanrotec.services.news.model.NewsRepository

class NewsViewModel(
    private val newsRepository: NewsRepository,
    iDispatcher: IDispatcher
) :
    ViewModel() {

    /**
     * The builder block starts only once this LiveData has an active observer, so no request is
     * made until a screen observes it.
     */
    internal val liveData: LiveData<Resource<News>> = liveData(viewModelScope.coroutineContext + iDispatcher.io()) {
        emit(Loading)
        emit(newsRepository.getNews())
    }

    private val _selectedHeadline = MutableLiveData<Poi>()

    internal val selectedHeadline: LiveData<Poi> = _selectedHeadline

    internal fun selectHeadline(headLine: Poi) {
        // postValue hands the value to the main thread, so this can be called from any thread, and
        // observers receive it asynchronously.
        _selectedHeadline.postValue(headLine)
    }
}

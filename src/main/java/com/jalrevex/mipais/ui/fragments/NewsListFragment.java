/*
 * Shows the news of one section as a list and reports taps and load results to the host. Some
 * loadSelectedSection overloads fetch at once; others only store the section, list type or a
 * prepared list, and onActivityCreated then either fetches or binds depending on callService.
 * requestNews runs GetSectionNewsAction and adds tournament and team params only when Mi Equipo's
 * spinner is visible. serviceCallback stores the result on the section, binds it through
 * loadNewsData and notifies OnListLoadedListener. The host activity must be a SourceActivity,
 * because requests and callbacks cast to it.
 */
package com.jalrevex.mipais.ui.fragments;

import android.app.ListFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.jalrevex.mipais.MiPaisApplication;
import com.jalrevex.mipais.R;
import com.jalrevex.mipais.common.model.News;
import com.jalrevex.mipais.common.model.Section;
import com.jalrevex.mipais.common.model.Team;
import com.jalrevex.mipais.common.model.Tournament;
import com.jalrevex.mipais.common.services.core.Action;
import com.jalrevex.mipais.common.services.core.AsyncCallback;
import com.jalrevex.mipais.common.services.core.Param;
import com.jalrevex.mipais.common.services.core.ServiceResult;
import com.jalrevex.mipais.common.services.core.ServiceTask;
import com.jalrevex.mipais.common.services.sources.GetSectionNewsAction;
import com.jalrevex.mipais.common.services.sources.GetSectionNewsResult;
import com.jalrevex.mipais.ui.activities.SourceActivity;
import com.jalrevex.mipais.ui.adapters.NewsAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewsListFragment extends ListFragment {
	/**
	 * Interface for event that triggers when a news is selected
	 */
	public interface OnNewsSelectedListener {
		void onNewsSelected(News news);
	}

	/**
	 * Told after each fetch of the section's news, or when that fetch fails.
	 */
	public interface OnListLoadedListener {
		void onListLoaded(Section section, boolean isRefresh);

		void onListLoadedError();
	}

	private OnNewsSelectedListener listener;
	private OnListLoadedListener listLoadedListener;
	private Section selectedSection;
	private Team team;
	private Tournament tournament;
	/**
	 * Section set on news that are tapped. It changes only when a fetch returns news or a prepared
	 * list is given, while selectedSection changes as soon as a load starts.
	 */
	private Section currentSection;
	/**
	 * Layout used for every adapter this fragment builds. The large type also moves a news item
	 * with an image to the top.
	 */
	private NewsAdapter.ListTypeEnum listType = NewsAdapter.ListTypeEnum.LIST_LARGE;
	private List<News> newsList = new ArrayList<News>();
	private TextView emptyList;
	private ProgressDialog pgdLoading;
	/**
	 * Saved by requestNews and passed back to onListLoaded, so the host can tell a refresh from a
	 * first load.
	 */
	private boolean isRefresh = false;
	/**
	 * Stays true unless a prepared list is given. onActivityCreated reads it to choose between
	 * fetching and binding newsList.
	 */
	private boolean callService = true;

	private boolean enableShowEmptyList = false;
	private MiPaisApplication app;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		ViewGroup vg = (ViewGroup) inflater.inflate(R.layout.news_list_layout, container, false);
		emptyList = (TextView) vg.findViewById(R.id.emptyList);
		app = ((MiPaisApplication) getActivity().getApplication());
		return vg;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// With callService set but no section chosen yet, nothing is fetched; a later
		// loadSelectedSection call starts the fetch.
		if (callService) {
			if (selectedSection != null) {
				requestNews(false);
			}
		} else {
			loadNewsData();
		}
	}

	public void setOnNewsSelectedListener(OnNewsSelectedListener listener) {
		this.listener = listener;
	}

	public void setOnListLoadedListener(OnListLoadedListener listLoadedListener) {
		this.listLoadedListener = listLoadedListener;
	}

	/**
	 * Fetches the selected section again; it needs a section to have been chosen first.
	 */
	public void refresh() {
		requestNews(true);
	}

	void showProgressDialog(boolean visible) {
		// The small list type never shows the blocking dialog. Other types first close any open
		// dialog, so calling with false only closes it.
		if (this.listType != NewsAdapter.ListTypeEnum.LIST_SMALL) {
			if (pgdLoading != null) {
				pgdLoading.dismiss();
			}
			if (visible) {
				pgdLoading = ProgressDialog.show(getActivity(), null, getString(R.string.general_requesting_data));
			}
		}
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);
		Log.i("NewsListFragment", "Item click pos " + position);
		if (listener != null) {
			// The position indexes newsList, which the adapter was built from. The news is tagged
			// with currentSection before it is handed on.
			News selectedNews = newsList.get(position);
			selectedNews.setSection(currentSection);
			listener.onNewsSelected(selectedNews);
		}
	}

	// -------------- SERVICE STUFF
	// ----------------------------------------
	private AsyncCallback<ServiceResult> serviceCallback = new AsyncCallback<ServiceResult>() {
		@Override
		public void onSuccess(ServiceResult result) {
			// A list that was left before its news arrived has nowhere to show them; only its
			// loading dialog is closed.
			if (getActivity() == null) {
				showProgressDialog(false);
				return;
			}

			GetSectionNewsResult res = (GetSectionNewsResult) result.getResult(0);
			List<News> newsListResult = res.getNewss();
			// Stores a copy of the news on the section, so a later loadSelectedSection with
			// callService false can reuse it, and the reordering loadNewsData does on newsList
			// leaves this copy untouched.
			selectedSection.setNewss(new ArrayList<News>(newsListResult));
			if (newsListResult.size() > 0) {
				emptyList.setVisibility(View.GONE);
				newsList = newsListResult;
				currentSection = selectedSection;
				loadNewsData();
			} else {
				// An empty result binds an empty adapter so news from an earlier section don't
				// stay on screen. newsList and currentSection keep their earlier values.
				NewsAdapter adapter = new NewsAdapter(getActivity(), listType, new ArrayList<News>());
				setListAdapter(adapter);
				emptyList.setVisibility(View.VISIBLE);
			}

			if (listLoadedListener != null) {
				listLoadedListener.onListLoaded(selectedSection, isRefresh);
			}

			// Closes the dialog only after the listener was told, then starts the host's section
			// animations.
			showProgressDialog(false);
			Log.i(NewsListFragment.class.getName(), "Noticias descargadas");
			((SourceActivity) getActivity()).startInSectionAnimations();
			Log.d("FRAGMENT", "Cargo lista de noticias");

		}

		@Override
		public void onFailure(Throwable caught) {
			if (getActivity() == null) {
				showProgressDialog(false);
				return;
			}
			if (listLoadedListener != null) {
				listLoadedListener.onListLoadedError();
			}
			showProgressDialog(false);
			Log.e(NewsListFragment.class.getName(), "Error serviceCallback Failure");
			((SourceActivity) getActivity()).setLoadingSection(false);
			Log.d("FRAGMENT", "Cargo lista de noticias");
		}
	};

	private void requestNews(boolean isRefresh) {
		showProgressDialog(true);
		// Stored for the callback, which passes it on to onListLoaded.
		this.isRefresh = isRefresh;

		ServiceTask svrTask = new ServiceTask(getActivity(), new Action[] { new GetSectionNewsAction(getActivity()) });
		svrTask.setCallback(serviceCallback);

		// Reads the host's section fragment to check whether Mi Equipo's spinners are on screen.
		SectionFragment sf = ((SourceActivity) getActivity()).frSection;
		// Uses the tournament/team filter only while Mi Equipo's spinners are visible and this list
		// was given a tournament and a team (the featured list never is).
		if (sf.vMiEquipoSpinnerOne.getVisibility() == View.VISIBLE && tournament != null && team != null) {

			Param sourceId = new Param("sourceId", app.getCurrentSource().getId());
			Param sectionId = new Param("sectionId", selectedSection.getId());
			Param listId = new Param("listId", tournament.getId());
			Param slug = new Param("slug", team.getSlug());
			// The filtered request adds "listId" with the tournament id and "slug" with the team
			// slug to the source and section ids.
			svrTask.execute(new Param[] { sourceId, sectionId, listId, slug });
		} else {
			Param sourceId = new Param("sourceId", app.getCurrentSource().getId());
			Param sectionId = new Param("sectionId", selectedSection.getId());
			svrTask.execute(new Param[] { sourceId, sectionId });
		}
	}

	// -------------- END SERVICE STUFF
	// ------------------------------------

	// Carga la informacion de las noticias en el listado
	private void loadNewsData() {

		// Busca la primera noticia con imagen y la pone de primero
		if (listType == NewsAdapter.ListTypeEnum.LIST_LARGE) {
			// Counts the leading news that have no image URL. For example, if only the third of
			// [a, b, c] has an image, pos reaches 2 and c is moved to index 0, giving [c, a, b].
			int pos = 0;
			while (pos < newsList.size() && newsList.get(pos) != null && newsList.get(pos).getImageurl() == null) {
				pos++;
			}

			if (pos == 0 || pos >= newsList.size()) {
				// The first news already has an image, or none has one... do nothing
			} else {
				News n = newsList.get(pos);
				newsList.remove(pos);
				newsList.add(0, n);
			}
		}

		// Binds a new adapter only for a non-empty list. Otherwise only the empty message is shown
		// and the previous adapter stays.
		if (newsList != null && newsList.size() > 0) {
			emptyList.setVisibility(View.GONE);
			NewsAdapter adapter = new NewsAdapter(getActivity(), listType, newsList);
			setListAdapter(adapter);
		} else {
			emptyList.setVisibility(View.VISIBLE);
		}

	}

	public void loadSelectedSection(Section selectedSection) {

		// A non-null section is fetched at once with the current list type. Null binds an empty
		// list, shows the empty message and starts the host's section animations.
		if (selectedSection != null) {
			this.selectedSection = selectedSection;
			requestNews(false);

		} else {
			NewsAdapter adapter = new NewsAdapter(getActivity(), listType, new ArrayList<News>());
			setListAdapter(adapter);
			emptyList.setVisibility(View.VISIBLE);
			Log.d("FRAGMENT", "Cargo lista de noticias");
			((SourceActivity) getActivity()).startInSectionAnimations();
		}

	}

	public void loadSelectedSection(Section selectedSection, Tournament tournament, Team team) {
		// Tournament and team stay set for later fetches until a call that takes a tournament and
		// team replaces them.
		this.tournament = tournament;
		this.team = team;
		loadSelectedSection(selectedSection);
	}

	public void loadSelectedSection(Section selectedSection, NewsAdapter.ListTypeEnum listType) {
		// Only stores the section and type. The fetch waits for onActivityCreated, so this must
		// run before that to start one.
		this.selectedSection = selectedSection;
		this.listType = listType;
	}

	/**
	 * 
	 * @param selectedSection
	 * @param selectedNews
	 *            noticia a eliminar de la lista
	 * @param listType
	 * @param callService
	 *            si debe llamar al servicio o no
	 */
	public void loadSelectedSection(Section selectedSection, News selectedNews, NewsAdapter.ListTypeEnum listType, boolean callService) {
		this.currentSection = selectedSection;
		this.selectedSection = selectedSection;
		// Works on a copy of the section's cached news, so removing the shown news leaves the
		// section's own list intact. remove matches by equals and changes nothing if the news
		// isn't there.
		this.newsList = new ArrayList<>(selectedSection.getNewss());
		this.newsList.remove(selectedNews);
		this.listType = listType;
		// False makes onActivityCreated bind this prepared list without a request.
		this.callService = callService;
	}

	public void loadSelectedSection(Section selectedSection, NewsAdapter.ListTypeEnum listLarge, Tournament tournament, Team team) {
		this.tournament = tournament;
		this.team = team;
		loadSelectedSection(selectedSection, listLarge);
	}

	public void loadConfiguration(NewsAdapter.ListTypeEnum listType, boolean enableShowEmptyList) {
		// Only stores the values. listType takes effect the next time the list is bound.
		this.listType = listType;
		this.enableShowEmptyList = enableShowEmptyList;
	}

}

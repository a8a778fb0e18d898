/*
 * Shows a ranking's FAQ wiki as a vertical list. start() puts the ranking id in the launch bundle,
 * and onCreate() wires a RecyclerView to the inner WikiAdapter and requests the wiki list for that
 * id. wikiCallback hands the returned list to the adapter, which binds each entry's sequence
 * number, title and content into one row. Request errors show as a toast.
 */
package com.brivavik.bizranking.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivavik.bizranking.R;
import com.brivavik.bizranking.activity.base.BaseActivity;
import com.brivavik.bizranking.activity.base.BizrankingBaseToolbarActivity;
import com.brivavik.bizranking.network.API.RankingApiClient;
import com.brivavik.bizranking.network.bean.FaqWiki;
import com.brivavik.bizranking.network.core.ResponseCallBack;
import com.brivavik.bizranking.network.exception.CustomException;
import com.brivavik.bizranking.network.response.FaqWikiListResponse;
import com.brivavik.bizranking.view.JustifyCustomFontTextView;

import java.util.List;

public class FaqWikiActivity extends BizrankingBaseToolbarActivity {
	/**
	 * Uses Object's toString(), so the tag differs for each activity instance; it is sent with the
	 * wiki request.
	 */
	private final String tag = this.toString();

	private WikiAdapter adapter;

	/**
	 * Both branches return early when the base class's shouldCancelAsyncWorker() reports true, so
	 * a late response leaves the screen alone. A null response is ignored, while a null wiki list
	 * passes through and the adapter shows zero rows.
	 */
	private ResponseCallBack<FaqWikiListResponse> wikiCallback = new ResponseCallBack<FaqWikiListResponse>() {
		@Override
		public void onSuccess(FaqWikiListResponse response) {
			if (shouldCancelAsyncWorker()) {
				return;
			}
			if (response != null) {
				adapter.setData(response.getWikis());
			}
		}

		@Override
		public void onError(CustomException exception) {
			if (shouldCancelAsyncWorker()) {
				return;
			}
			showToast2(exception.getMessage());
		}
	};

	public static void start(Context context, String rankingId) {
		Bundle b = new Bundle();
		// The key must match the one onCreate reads; without it getStringExtra returns null and
		// the request goes out with a null id.
		b.putString("extra_ranking_id", rankingId);
		BaseActivity.startActivity(context, b, FaqWikiActivity.class);
	}

	private void loadWikis(String rankingId) {
		RankingApiClient.getFaqWikiList(rankingId, tag, wikiCallback);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq_wiki);

		setTitle(R.string.wiki);

		RecyclerView recyclerView = findViewById(R.id.wiki_rv);
		adapter = new WikiAdapter();
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);
		recyclerView.setAdapter(adapter);

		Intent intent = getIntent();
		loadWikis(intent.getStringExtra("extra_ranking_id"));
	}

	private class WikiViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private JustifyCustomFontTextView contentView;

		WikiViewHolder(@NonNull View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.title_tv);
			contentView = itemView.findViewById(R.id.content_tv);
		}
	}

	private class WikiAdapter extends RecyclerView.Adapter {
		private List<FaqWiki> wikis;

		@Override
		public int getItemCount() {
			// A null list, before the first response or after setData(null), counts as zero rows,
			// so binding never runs on it.
			return wikis == null ? 0 : wikis.size();
		}

		@Override
		public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
			WikiViewHolder wikiViewHolder = (WikiViewHolder) holder;
			FaqWiki wiki = wikis.get(position);
			// Formats the sequence number and the title through one string resource, with seq as
			// the first argument.
			wikiViewHolder.titleView.setText(getString(R.string.integer_format_dot_string_format, wiki.getSeq(), wiki.getTitle()));
			wikiViewHolder.contentView.setText(wiki.getContent());
		}

		@NonNull
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
			return new WikiViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_view_faq_wiki_recycler, parent, false));
		}

		public void setData(List<FaqWiki> wikis) {
			this.wikis = wikis;
			// The list reference is kept as given, not copied, and every row is rebound.
			notifyDataSetChanged();
		}
	}
}

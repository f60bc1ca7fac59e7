/*
 * Wraps a list of WhatYouLikeItem entries on top of the fields inherited from Base.
 */
package com.velnenia.model;

import java.util.List;

public class WhatYouLike extends Base{

	private List<WhatYouLikeItem> likelist;

	public List<WhatYouLikeItem> getLikelist() {
		return likelist;
	}

	public void setLikelist(List<WhatYouLikeItem> likelist) {
		this.likelist = likelist;
	}
}

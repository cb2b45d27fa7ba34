SDC-TEXT 1
# Sample base for the native engine stand-in (stubs/test/java/com/evrivo/jni/shadows/ShadowNative.java; the format is
# documented in SampleBase.java). A few dozen usage entries in the manner of Practical English Usage, written for the
# sample: an Index (headwords A-Z), the Contents (sections and their entries), an info list, word forms, a picture
# and a sound. The second text of an Index or Contents word (variant type 1) is the number of its entry; that of an
# Information word is a short name. Index and Contents words also carry the entry number as variant type 21, which
# leads to the entry in the Entries list (type 768, the special additional list: one word an entry, in number order).
# An entry whose Entries word has a lookup text (variant type 2) has a pronunciation practice page: the word with the
# same lookup text in the interactive list (type 1280), with the model sound and record and play-back controls.
# The hidden-blocks list (type 1537) holds the article that shows each labelled part an entry may collapse.
# Some Index words carry a short definition (variant type 6), which the word quiz asks.
# The quiz list (type 516, grammar tests) holds gap-fill questions in two folders; the quiz screens read it.

@dictionary
id PEU4
version 4 0
brand 2
engine 3 21
localization engl English
header 0 Practical English Usage
header 1 PEU
header 2 Oxford University Press
header 3 Practical English Usage, fourth edition
header 4 Sample entries written for testing the app

@style 0 usage=0 color=1A1A1A font=7
@style 1 usage=1 bold=1 size=2 color=1F3864 font=7
@style 2 usage=2 italic=1 color=2E5E8C font=7
@style 3 usage=3 color=0B57D0 underline=1 font=7
@style 4 usage=4 bold=1 color=8B1A1A font=7
@style 5 usage=5 bold=1 color=1F3864 font=7
@style 6 usage=6 bold=1 color=1A1A1A font=7

@list Index
type 1
from engl
to engl
sorted 1
variants 0 1 21 6
name Index
words
a and an | 20 | 20 -> a-and-an
about to | 9 | 9 -> about-to
above and over | 37 | 37 -> above-and-over
across and through | 38 | 38 -> across-and-through
actually | 33 | 33 | in fact; used to say what is really true, often to correct someone -> actually
after | 12 | 12 | later than something; following it in time -> after
ago | 10 | 10 | before now; said after a period of time, as in three years ... -> ago
all | 21 | 21 -> all
all and every | 22 | 22 -> all-and-every
almost and nearly | 34 | 34 -> almost-and-nearly
already | 18 | 18 | sooner than expected; before now -> still-yet-already
also, as well and too | 35 | 35 -> also-as-well-too
an | 20 | 20 -> a-and-an
any | 23 | 23 -> any
as and like | 39 | 39 -> as-and-like
as ... as | 42 | 42 -> as-as
as well | 35 | 35 -> also-as-well-too
be | 1 | 1 -> be
because and because of | 40 | 40 -> because
before | 11 | 11 | earlier than something -> before
both | 25 | 25 | the two together; one and the other -> both
can and could | 7 | 7 -> can-and-could
come | 5 | 5 -> go-and-come
could | 7 | 7 -> can-and-could
do | 3 | 3 -> do
during and for | 15 | 15 -> during-and-for
each and every | 26 | 26 -> each-and-every
either | 27 | 27 -> either
enough | 29 | 29 | as much or as many as is needed -> enough
ever | 16 | 16 | at any time; used mostly in questions and negatives -> ever
every | 26 | 26 -> each-and-every
few and little | 30 | 30 -> few-and-little
for (time) | 14 | 14 -> for-time
get | 4 | 4 -> get
go | 5 | 5 -> go-and-come
go and come | 5 | 5 -> go-and-come
have | 2 | 2 -> have
if | 41 | 41 -> if
just | 17 | 17 | a very short time ago; only -> just
like | 39 | 39 -> as-and-like
little | 30 | 30 -> few-and-little
make and do | 6 | 6 -> make-and-do
many | 31 | 31 -> much-and-many
much and many | 31 | 31 -> much-and-many
nearly | 34 | 34 -> almost-and-nearly
neither | 28 | 28 | not one and not the other of two -> neither
no and none | 32 | 32 -> no-and-none
none | 32 | 32 -> no-and-none
over | 37 | 37 -> above-and-over
since | 13 | 13 | from a point in past time until now -> since
some and any | 24 | 24 -> some-and-any
still, yet and already | 18 | 18 -> still-yet-already
there is | 43 | 43 -> there-is
through | 38 | 38 -> across-and-through
too and very | 36 | 36 -> too-and-very
used to | 8 | 8 -> used-to
very | 36 | 36 | to a high degree; it makes an adjective or adverb stronger -> too-and-very
while | 19 | 19 | during the time that something else happens -> while
yet | 18 | 18 | until now; used in questions and negatives -> still-yet-already

@list Contents
type 2
from engl
to engl
sorted 0
variants 0 1 21
name Contents
words
Verbs
  Be, have and do
    be | 1 | 1 -> be
    have | 2 | 2 -> have
    do | 3 | 3 -> do
  Other common verbs
    get | 4 | 4 -> get
    go and come | 5 | 5 -> go-and-come
    make and do | 6 | 6 -> make-and-do
  Modal verbs and similar structures
    can and could | 7 | 7 -> can-and-could
    used to | 8 | 8 -> used-to
    about to | 9 | 9 -> about-to
Time
  ago | 10 | 10 -> ago
  before | 11 | 11 -> before
  after | 12 | 12 -> after
  since | 13 | 13 -> since
  for (time) | 14 | 14 -> for-time
  during and for | 15 | 15 -> during-and-for
  ever | 16 | 16 -> ever
  just | 17 | 17 -> just
  still, yet and already | 18 | 18 -> still-yet-already
  while | 19 | 19 -> while
Determiners and quantifiers
  a and an | 20 | 20 -> a-and-an
  all | 21 | 21 -> all
  all and every | 22 | 22 -> all-and-every
  any | 23 | 23 -> any
  some and any | 24 | 24 -> some-and-any
  both | 25 | 25 -> both
  each and every | 26 | 26 -> each-and-every
  either | 27 | 27 -> either
  neither | 28 | 28 -> neither
  enough | 29 | 29 -> enough
  few and little | 30 | 30 -> few-and-little
  much and many | 31 | 31 -> much-and-many
  no and none | 32 | 32 -> no-and-none
Adverbs
  actually | 33 | 33 -> actually
  almost and nearly | 34 | 34 -> almost-and-nearly
  also, as well and too | 35 | 35 -> also-as-well-too
  too and very | 36 | 36 -> too-and-very
Prepositions
  above and over | 37 | 37 -> above-and-over
  across and through | 38 | 38 -> across-and-through
  as and like | 39 | 39 -> as-and-like
Clauses and sentences
  because and because of | 40 | 40 -> because
  if | 41 | 41 -> if
  as ... as | 42 | 42 -> as-as
  there is | 43 | 43 -> there-is

@list Information
type 3
from engl
to engl
sorted 0
variants 0 1
name Information
words
About this dictionary | About -> about
How to use this app | Help -> how-to-use
Grammatical terms | Terms -> terms

@list Entries
type 768
from engl
to engl
sorted 0
variants 0 1 2
name Entries
words
be | 1 -> be
have | 2 -> have
do | 3 -> do
get | 4 -> get
go and come | 5 -> go-and-come
make and do | 6 -> make-and-do
can and could | 7 -> can-and-could
used to | 8 -> used-to
about to | 9 -> about-to
ago | 10 -> ago
before | 11 -> before
after | 12 -> after
since | 13 -> since
for (time) | 14 -> for-time
during and for | 15 -> during-and-for
ever | 16 -> ever
just | 17 -> just
still, yet and already | 18 -> still-yet-already
while | 19 -> while
a and an | 20 | a and an -> a-and-an
all | 21 -> all
all and every | 22 -> all-and-every
any | 23 -> any
some and any | 24 -> some-and-any
both | 25 -> both
each and every | 26 -> each-and-every
either | 27 -> either
neither | 28 -> neither
enough | 29 -> enough
few and little | 30 -> few-and-little
much and many | 31 -> much-and-many
no and none | 32 -> no-and-none
actually | 33 -> actually
almost and nearly | 34 -> almost-and-nearly
also, as well and too | 35 -> also-as-well-too
too and very | 36 -> too-and-very
above and over | 37 -> above-and-over
across and through | 38 -> across-and-through
as and like | 39 -> as-and-like
because and because of | 40 -> because
if | 41 -> if
as ... as | 42 -> as-as
there is | 43 -> there-is

# The base forms hold the one-word Index headwords (could stands as the past of can), as a real English morphology
# knows each word as its own base form.
@list Base forms
type 514
from engl
sorted 1
variants 0 1
name Base forms
words
actually | adverb
after | preposition
ago | adverb
all | determiner
already | adverb
an | determiner
any | determiner
be | verb
before | preposition
both | determiner
can | modal verb
come | verb
do | verb
either | determiner
enough | determiner
ever | adverb
every | determiner
get | verb
go | verb
have | verb
if | conjunction
just | adverb
like | preposition
little | determiner
make | verb
many | determiner
nearly | adverb
neither | determiner
none | pronoun
over | preposition
since | preposition
through | preposition
very | adverb
want | verb
while | conjunction
yet | adverb

@list Word forms
type 515
from engl
sorted 1
variants 0 1 2
name Word forms
words
am | be | present, first person
are | be | present
been | be | past participle
being | be | -ing form
came | come | past
come | come | past participle
comes | come | present, third person
coming | come | -ing form
could | can | past
did | do | past
does | do | present, third person
doing | do | -ing form
done | do | past participle
gets | get | present, third person
getting | get | -ing form
goes | go | present, third person
going | go | -ing form
gone | go | past participle
got | get | past; past participle
gotten | get | past participle (American)
had | have | past; past participle
has | have | present, third person
having | have | -ing form
is | be | present, third person
made | make | past; past participle
makes | make | present, third person
making | make | -ing form
wanted | want | past; past participle
was | be | past, singular
went | go | past
were | be | past, plural

@list Pronunciation practice
type 1280
from engl
to engl
sorted 1
variants 0 2
name Pronunciation practice
words
a and an | a and an -> practise-a-and-an

@list Parts of an entry
type 1537
from engl
to engl
sorted 0
variants 0
name Parts of an entry
words
Parts of an entry -> hide-blocks

@list Quiz
type 516
from engl
to engl
sorted 0
variants 0
name Quiz
words
Articles and determiners
  a or an? -> quiz-a-and-an
  all or every? -> quiz-all-and-every
  some or any? -> quiz-some-and-any
Time and tense
  ago -> quiz-ago
  still, yet or already? -> quiz-still-yet-already
  used to -> quiz-used-to

@list Flashcard fronts
type 1539
from engl
to engl
sorted 0
variants 0
name Flashcard fronts
words
after: a future time -> card-after-future
after: an earlier past -> card-after-past

@list Flashcard backs
type 1540
from engl
to engl
sorted 0
variants 0
name Flashcard backs
words
after: a future time, answer -> card-after-future-answer
after: an earlier past, answer -> card-after-past-answer

@article about
title About this dictionary
info about
h About this dictionary
p This is a small sample of a usage guide for learners and teachers of English. Each entry explains one point that often causes difficulty: a word, a pair of words that are easily confused, or a structure.
p Entries are short. They begin with the most important rule, give examples, and then point to related entries with cross-references such as [[some and any]].
note The entries in this sample were written for testing the application. They are not taken from the printed book.

@article how-to-use
title How to use this app
h How to use this app
sub Finding an entry
p Type a word in the search field on the *Index* tab. The list moves to the nearest headword while you type; tap a headword to open its entry.
p The *Contents* tab lists the entries by subject. Tap a section to open it and see the entries it contains.
sub Following references
p Words in blue are cross-references. Tap one to go to the entry it names, for example [[ago]] or [[as and like]].

@article terms
title Grammatical terms
h Grammatical terms
p *adverb*: a word like [[actually]], [[just]] or [[almost and nearly|nearly]], which tells us more about a verb, an adjective or a whole sentence.
p *determiner*: a word like [[a and an|a]], [[all]], [[any]] or [[each and every|every]], which comes before a noun and shows which or how much we mean.
p *modal verb*: one of the verbs [[can and could|can]], could, may, might, must, shall, should, will and would.
p *preposition*: a word like [[above and over|over]], [[across and through|through]] or [[as and like|like]], which comes before a noun or pronoun.

@article a-and-an
title a and an
sound 0
h a and an
p We use *a* before a consonant sound and *an* before a vowel sound. What matters is the sound, not the letter.
ex a cat, a house, a university, a one-way street
ex an apple, an hour, an MP, an umbrella
snd 0 an apple
p Before a word spoken with a stressed vowel at the start, people always use *an*: an honest man, an heir.
note Some British speakers say an hotel or an historic event. Most people now say a hotel and a historic event.
more More examples: a European, a useful tip, a one-off, an X-ray, an SOS.
p For the difference between the articles and other determiners, see [[some and any]] and [[all]].
sub Exercise
p Fill the gap: We waited for {{an}} hour.

@article about-to
title about to
h about to
p *Be about to* + infinitive means that something will happen very soon.
ex Hurry up. The film is about to start.
ex I was about to phone you when you arrived.
p We do not usually add a time expression. Say The train is about to leave, not The train is about to leave in ten minutes.
p See also [[just]].

@article above-and-over
title above and over
picture 0
h above and over
p Both words can mean higher than. *Above* is used when one thing is simply higher than another; *over* often suggests covering or crossing.
img 0
ex The lamp hangs above the table.
ex She put a blanket over the sleeping child.
ex There is a bridge over the river.
p We use *over*, not above, to mean more than with numbers, ages and amounts: over sixty people, children over twelve.
p For movement from one side to the other, see [[across and through]].

@article across-and-through
title across and through
h across and through
p *Across* is used for movement from one side of a surface or line to the other. *Through* is used for movement inside something with three dimensions, such as a forest, a crowd or a tunnel.
ex We walked across the field.
ex We walked through the wood.
ex The road goes through a long tunnel.
p Compare [[above and over|over]], which is used when something goes from one side to the other higher up.

@article actually
title actually
h actually
p *Actually* means in fact or really. We often use it to correct a mistake or to say something surprising.
ex I thought she was Spanish, but actually she is from Chile.
ex Actually, I'd rather stay at home tonight.
note Actually does not mean at present. Say She is now working in Paris, not She is actually working in Paris, if you mean at the moment.

@article after
title after
h after
p As a conjunction, *after* is followed by a present tense when we talk about the future.
ex I'll phone you after I get home. (not after I will get home)
p After a past event we often use the past perfect to show that one thing was finished before another began.
ex After she had finished her exams, she went on holiday.
p For other time words see [[before]], [[since]] and [[while]].
card card-after-future card-after-future-answer
card card-after-past card-after-past-answer

@article card-after-future
title after: a future time
p I'll phone you after I ... home. (get / will get)

@article card-after-future-answer
title after: a future time, answer
p I'll phone you after I *get* home: a present tense for the future after *after*.

@article card-after-past
title after: an earlier past
p After she ... her exams, she went on holiday. (finished / had finished)

@article card-after-past-answer
title after: an earlier past, answer
p After she *had finished* her exams, she went on holiday: the past perfect shows the earlier action.

@article ago
title ago
h ago
p *Ago* tells us how long before now something happened. It comes after the expression of time.
ex I met her six weeks ago.
ex How long ago did you arrive?
p We use *ago* with a past tense, not with a present perfect.
ex I saw him ten minutes ago. (not I have seen him ten minutes ago)
p Ago counts back from now. To count back from a time in the past, use *before*: She said she had met him two years before. See [[before]].
p To say how long something has lasted, see [[for (time)|for]] and [[since]].

@article all
title all
h all
p *All* can be used before a noun, with or without *the*, before a pronoun with *of*, and after a subject or auxiliary verb.
ex All children like stories.
ex All (of) the children in the class passed the test.
ex All of us were tired.
snd 1 all of us
snd 2 all day
ex We were all tired. They have all gone home.
p With singular countable nouns we prefer *the whole*: the whole day rather than all the day, although all day is common.
p Compare [[all and every]] and [[each and every]].

@article all-and-every
title all and every
h all and every
p Both words refer to the whole of a group, but *every* is followed by a singular noun and *all* by a plural or uncountable noun.
ex Every child needs love. All children need love.
p *Every day* means each day without exception; *all day* means the whole of one day.
ex She works every day. She worked all day yesterday.
p See also [[each and every]] and [[all]].

@article almost-and-nearly
title almost and nearly
h almost and nearly
p Both words mean not completely, and they are often used in the same way.
ex It's almost / nearly ten o'clock.
ex I've almost / nearly finished.
p Only *almost* is used before negative words like never, nobody and nothing.
ex She almost never writes. (not She nearly never writes)
p British speakers often use *very nearly*; very almost is not possible.

@article also-as-well-too
title also, as well and too
h also, as well and too
p These three words have similar meanings. *Also* usually goes with the verb, in mid-position; *as well* and *too* usually go at the end of a clause.
ex She speaks French and she also speaks German.
ex She speaks German as well.
ex She speaks German too.
p In negative sentences we normally use *not ... either* instead: He doesn't speak German either. See [[either]].
note Too can also mean more than enough. For that meaning see [[too and very]].

@article any
title any
h any
p *Any* is a determiner that is common in questions and negative sentences, and after words like if and hardly.
ex Have you got any questions?
ex I didn't buy any bread.
p In affirmative sentences, *any* means it does not matter which.
ex Come any day you like.
ex Any child could do it.
p For the difference between some and any, see [[some and any]].

@article as-and-like
title as and like
h as and like
p *Like* is a preposition: it is followed by a noun or pronoun and means similar to.
ex He runs like the wind.
ex She looks like her mother.
p *As* is a conjunction: it is followed by a clause.
ex Nobody sings as she does.
p *As* is also used as a preposition to say what job, role or function somebody or something has.
ex He works as a waiter.
ex Don't use that plate as an ashtray.
note In informal speech many people use like as a conjunction: Nobody sings like she does.
p See also [[as ... as]].

@article as-as
title as ... as
h as ... as
p We use *as ... as* to say that two people or things are equal in some way.
ex She is as tall as her brother.
ex I can't run as fast as I used to.
p After the second *as*, an object pronoun is usual in an informal style: She is as tall as me. A subject with a verb is more formal: She is as tall as I am.
p See also [[as and like]].

@article be
title be
h be
p *Be* is the commonest verb in English. It is used as a linking verb and as an auxiliary verb in progressive and passive forms.
ex She is a doctor. The weather was cold.
ex They are waiting. The house was built in 1900.
p Its forms are am, is, are, was, were, being and been.
p For the structure there is, see [[there is]]. For be about to, see [[about to]].

@article because
title because and because of
h because and because of
p *Because* is a conjunction: it is followed by a clause with a subject and a verb. *Because of* is a preposition: it is followed by a noun or pronoun.
ex We stayed at home because it was raining.
ex We stayed at home because of the rain.
note In a formal style, a sentence should not normally begin with a clause with because standing alone: We were late. Because the bus broke down. It is better to join the two clauses.

@article before
title before
h before
p *Before* can be a preposition, a conjunction or an adverb.
ex Before lunch, I went for a walk.
ex Phone me before you leave. (not before you will leave)
ex I had seen the film before.
p When we count back from a past time, we use *before*; when we count back from now, we use [[ago]].
ex I met her two years ago. She said she had met him two years before.

@article both
title both
h both
p *Both* means the one and the other. It can come before a noun, before of with a pronoun, or after a subject or auxiliary verb.
ex Both (of) my parents are teachers.
ex Both of them were tired.
ex They were both tired.
p *Both ... and* joins two ideas: She is both clever and kind.
p For negatives we use [[neither]], not both ... not.

@article can-and-could
title can and could
h can and could
p *Can* is used to talk about ability, possibility and permission. *Could* is its past and also a more polite or less certain form.
ex I can swim. When I was young I could run very fast.
ex Can I use your phone? Could I use your phone?
ex It could rain later.
p For one particular achievement in the past we normally use *was able to* or *managed to*, not could.
ex After three hours he managed to open the door.
p See also [[used to]].

@article do
title do
h do
p *Do* is used as an auxiliary verb to make questions and negatives in simple tenses, and for emphasis.
ex Do you like coffee? She doesn't eat meat.
ex I do like your jacket.
p *Do* is also an ordinary verb. For the difference between do and make, see [[make and do]].

@article during-and-for
title during and for
h during and for
p *During* tells us when something happened; *for* tells us how long it lasted.
ex It rained during the night.
ex It rained for three hours.
ex I was in hospital for a week during the summer.
p See [[for (time)]].

@article each-and-every
title each and every
h each and every
p Both words are used with singular nouns. *Each* makes us think of the members of a group separately, one by one; *every* makes us think of the whole group.
ex Each child was given a present.
ex Every child in the town knows her.
p *Each* can be used for two or more; *every* is used for three or more.
ex She had a bag in each hand. (not every hand)
p See also [[all and every]].

@article either
title either
h either
p As a determiner, *either* means one or the other of two. It is followed by a singular noun.
ex You can park on either side of the street.
p As an adverb, *either* is used at the end of negative clauses to mean also.
ex I can't swim, and my sister can't either.
p *Either ... or* gives a choice between two possibilities: You can either come with us or wait here.
p See also [[neither]] and [[also, as well and too]].

@article enough
title enough
h enough
p *Enough* comes before a noun but after an adjective or adverb.
ex Have we got enough chairs?
ex The room isn't big enough.
ex You aren't driving carefully enough.
p The structure adjective + enough + to-infinitive is common: She is old enough to vote.
p Compare [[too and very|too]].

@article ever
title ever
h ever
p *Ever* means at any time. It is common in questions and negative sentences, and with the present perfect.
ex Have you ever been to Japan?
ex Nobody ever tells me anything.
ex It's the best film I've ever seen.
p *Ever* is not normally used in affirmative sentences to mean always.

@article few-and-little
title few and little
h few and little
p *Few* is used with plural nouns and *little* with uncountable nouns. Without a, they are rather negative and mean not many or not much.
ex Few people came to the meeting.
ex I have little time for reading.
p With a, they are more positive and mean some.
ex A few people came. I have a little money left.
p In an informal style, not many and not much are more common. See [[much and many]].

@article for-time
title for (time)
h for (time)
p *For* is used to say how long something lasts.
ex I lived in Rome for three years.
ex We have been waiting for an hour.
p With a present perfect, *for* shows that a situation continues up to now. To give the starting point instead, use [[since]].
ex I've known her for ten years. I've known her since 2015.
p For the difference between during and for, see [[during and for]].

@article get
title get
h get
p *Get* is one of the most common verbs in informal English, and it has many meanings.
ex I got a letter this morning. (= received)
ex It's getting dark. (= becoming)
ex What time did you get home? (= arrive)
p *Get* can also be used to make passive structures: He got arrested.
p In American English the past participle is often gotten; in British English it is got.

@article go-and-come
title go and come
h go and come
p *Come* is used for movement to the place where the speaker or hearer is; *go* is used for movement to other places.
ex Come here. Can I come and see you tomorrow?
ex Let's go to the cinema.
p When we join somebody's movement, we use *come with*: We're going to the park. Would you like to come with us?
p See also [[get]].

@article have
title have
h have
p *Have* is used as an auxiliary verb to make perfect tenses, and as an ordinary verb with meanings like possess, eat and experience.
ex She has finished her work.
ex They have a big house. We had lunch at one.
p In British English *have got* is common for possession in an informal style: I've got two brothers.
p See also [[be]] and [[do]].

@article if
title if
h if
p In clauses with *if* we normally use a present tense to talk about the future.
ex If it rains tomorrow, we'll stay at home. (not If it will rain)
p To talk about unreal or imaginary situations, we use a past tense after if and would in the other clause.
ex If I had more time, I would learn the piano.
p For past situations that did not happen, we use the past perfect: If you had asked me, I would have helped.

@article just
title just
h just
p *Just* can mean a very short time ago. In British English it is usually used with a present perfect.
ex I've just seen your brother.
p *Just* can also mean exactly or only.
ex That's just what I wanted.
ex I'm just looking, thank you.
p See also [[still, yet and already|already]] and [[about to]].

@article make-and-do
title make and do
h make and do
p *Do* is the general verb for activities and jobs. *Make* is used more for creating or building things.
ex What are you doing? I'm doing the washing up.
ex She made a cake. They make cars in that factory.
p Many fixed expressions use one verb or the other: do homework, do business, do somebody a favour; make a mistake, make a noise, make a decision.
p See also [[do]].

@article much-and-many
title much and many
h much and many
p *Much* is used with uncountable nouns and *many* with plural nouns.
ex How much money do you have?
ex There weren't many people at the party.
p In affirmative sentences in an informal style, *a lot of* or *lots of* is more common than much and many.
ex We've got a lot of time. (more natural than We've got much time.)
p See also [[few and little]] and [[enough]].

@article neither
title neither
h neither
p As a determiner, *neither* means not one and not the other of two. It is followed by a singular noun.
ex Neither road goes to the station.
p *Neither ... nor* joins two negative ideas: Neither Ann nor Peter came.
p After a negative clause, *neither* or *nor* + auxiliary + subject means also not.
ex I can't swim. Neither can I.
p See also [[either]] and [[both]].

@article no-and-none
title no and none
h no and none
p *No* is a determiner used before a noun; *none* is a pronoun used without a noun.
ex There is no milk in the fridge.
ex There is none left.
p Before a determiner or pronoun we use *none of*.
ex None of my friends came. None of us knew the answer.
p See also [[any]].

@article since
title since
h since
p *Since* gives the starting point of an action or situation that continues up to now. It is normally used with a perfect tense.
ex I have lived here since 2010.
ex She has been ill since Monday.
p To say how long something has lasted, use [[for (time)|for]]: I have lived here for ten years.
note Since can also mean because: Since you are tired, I'll drive.

@article some-and-any
title some and any
h some and any
p *Some* and *any* are used with uncountable nouns and plural nouns to talk about an indefinite quantity.
ex I need some help. Have you got any stamps?
p *Some* is common in affirmative sentences; *any* is common in questions and negatives. But we use *some* in questions when we expect the answer yes, as in offers and requests.
ex Would you like some more coffee?
p See [[any]] and [[a and an]].

@article still-yet-already
title still, yet and already
h still, yet and already
p *Still* says that a situation continues; it usually goes in mid-position.
ex She is still asleep.
p *Yet* asks whether something expected has happened, or says that it has not happened; it usually goes at the end.
ex Has the post come yet? It hasn't come yet.
p *Already* says that something has happened sooner than expected.
ex The post has already come.
p See also [[just]] and [[ever]].

@article there-is
title there is
h there is
p We use *there is* and *there are* to say that something exists or is in a place, especially when we mention it for the first time.
ex There is a letter for you on the table.
ex There are three bedrooms in the flat.
p The verb agrees with the noun that follows: There is a cat; there are two cats.
p See also [[be]].

@article too-and-very
title too and very
h too and very
p *Too* means more than enough or more than is wanted; *very* simply makes an adjective or adverb stronger.
ex It's very hot today, but we can still go for a walk.
ex It's too hot to go for a walk.
p *Too* is often followed by for + object or by a to-infinitive: This coat is too big for me.
p For too meaning also, see [[also, as well and too]]. Compare [[enough]].

@article used-to
title used to
h used to
p *Used to* + infinitive talks about past habits and states that are no longer true.
ex I used to smoke, but I stopped three years ago.
ex There used to be a cinema in this street.
p Questions and negatives are usually made with did: Did you use to play football? I didn't use to like olives.
note Do not confuse used to + infinitive with be used to + -ing, which means be accustomed to: I'm used to getting up early.

@article while
title while
h while
p *While* is used to say that two things happen at the same time. It is often used with a progressive tense.
ex While I was cooking, the phone rang.
ex He listens to music while he works.
p Like other time conjunctions, *while* is followed by a present tense when we talk about the future: I'll do the shopping while you are at work.
p See also [[after]] and [[before]].

@article hide-blocks
title Parts of an entry
h Parts of an entry
p Each part below can be shown in the entries or kept collapsed. Tap a part to switch it.
more More examples: further examples of the rule, after the main ones.

@article practise-a-and-an
title Practise: a and an
h Practise: a and an
p Listen to the model, record yourself saying it, then play your recording back.
snd 0 an apple
url startrecord://an-apple Record
url stoprecord://an-apple Stop recording
url startplay://an-apple Play back
url stopplay://an-apple Stop

@script
// Exercises: a gap is an INPUT with the answers it accepts (shdd-answers, separated by |); the page checks the
// reader's answer when it changes and marks the gap right or wrong.
function checkGap(input) {
    var value = input.value.trim().toLowerCase();
    var answers = (input.getAttribute('shdd-answers') || '').split('|');
    var right = false;
    for (var i = 0; i < answers.length; i++) {
        if (answers[i].trim().toLowerCase() === value) {
            right = true;
        }
    }
    var check = value === '' ? '' : (right ? 'right' : 'wrong');
    input.setAttribute('shdd-check', check);
    input.style.backgroundColor = check === '' ? '' : (right ? '#C8E6C9' : '#FFCDD2');
    if (check !== '' && quizPage()) {
        Android.verifyTest(right);
        showNext();
    }
}
// A quiz page's bridge (window.Android) takes the answer, and goes on to the next question or, after the last, the score.
function quizPage() {
    return typeof Android !== 'undefined' && Android !== null && typeof Android.verifyTest === 'function';
}
function showNext() {
    if (document.getElementById('quiz-next')) {
        return;
    }
    var last = Android.lastQuestion();
    var button = document.createElement('button');
    button.id = 'quiz-next';
    button.textContent = last ? 'See your score' : 'Next question';
    button.onclick = function() {
        if (last) {
            Android.score();
        } else {
            Android.next();
        }
    };
    document.body.appendChild(button);
}
document.addEventListener('change', function(e) {
    if (e.target.hasAttribute && e.target.hasAttribute('shdd-answers')) {
        checkGap(e.target);
    }
});

@sound-base PEUS

@article quiz-a-and-an
title a or an?
h a or an?
p Fill the gap.
ex It took us {{an}} hour to get there.
p See full entry: [[a and an]].

@article quiz-all-and-every
title all or every?
h all or every?
p Fill the gap.
ex {{Every}} child needs love.
p See full entry: [[all and every]].

@article quiz-some-and-any
title some or any?
h some or any?
p Fill the gap.
ex Have you got {{any}} brothers or sisters?
p See full entry: [[some and any]].

@article quiz-ago
title ago
h ago
p Fill the gap.
ex I met her three years {{ago}}.
p See full entry: [[ago]].

@article quiz-still-yet-already
title still, yet or already?
h still, yet or already?
p Fill the gap.
ex Has the post come {{yet}}?
p See full entry: [[still, yet and already]].

@article quiz-used-to
title used to
h used to
p Fill the gap.
ex I {{used}} to smoke, but I stopped three years ago.
p See full entry: [[used to]].

@picture 0 160 100 iVBORw0KGgoAAAANSUhEUgAAAKAAAABkCAIAAACO1KzYAAABKElEQVR42u3asQ3CMBRFUY8TiY28EuswBAtRBwQVBVIKlCjvnau/wPeRK3usTc13VSsPwIABAwYMGDBgwIABAwYMGDBgwIABAwa8O/DjvgBO64X6awDH0pYwD7rZxoNutjFgwB26qcaAAQMGDBjwCXQjjd1gNxgwYMCAAQM+2jjyHAAD7jBOPQTvwd6Do5njd+/6k/XBrtq3DrgtwIAFWIAFWIAFWIABC7AAC7AAC7AigZd5220AAwYMGDBgwIABAwYMGDBgwIABAwYMGDBgwIAB/7vrvJiNAxgwYMCAAQMGDBjwdvK1oGO3BgwYMGDAgAEDBgwYMGDAgAEDBgwYMGDAgAEDBgwYMGDAgAEDBgwYMGDAgAEDBgwYsM4eYMACLMACLMACrK+elLMV01pCUnkAAAAASUVORK5CYII=

@sound 0 11025 JQBPAHwAqwDOALoAXwDl/4L/Qf8k/zX/f//3/28AmwCpAAoB3wGuAt0CkAJdAlsBC/95/U/9jP1J/vn96/sY/G3+Yf8zAqMIMA0aDWcJVwMf/z/+yf0E/av90v6g++f0N/XOADUNsRV0HBgbIxNHDLUBtPl6AeEFbvr68Fvqc+LT4yzsLPXJA0cNXQkDA2MBtQJVAyACwgEKAO75r/O08Ozxsvgo/+MApQL8BNQD6gE4AtkCPAOrAh4AuP0S/cT8d/z1/Cb+Bv87/1H/y/+AAAkBNwETAasANACf/wb/z/7l/gT/RP+x/wUAWgC/APcAGAEqAeUATgDB/07/7f7F/vf+kv9OALYA6gBtAXICjgO2AzUD+wJuAUT+pPyv/Bj9Bv4C/Xv6rvuR/sD/2gSLDeYRChDVCQECTP7Q/db8sPzp/Tj+tPc17/f19AcxFXggeCZLH4wW6wuq+1P6hgYdAwjzbugg3/DYyN5S6uD4MQtxEVsIqQEuApQDYgNuAtQB+/0u9Urumuy38Ff6ewCPAWkEMgZ+AwUCHQO6A9IDJwK0/pP8LPyt+5T7lPzr/dr+WP/t/70AawG1AWgBxwAKAD3/kv4r/hb+Uv7W/or/WgAoAcMBFgIJAqEB7QAQADf/e/4Z/kv+Cv/9/7cAXAGEAkoEfwU9BZQEEQRaAQL9Cfse+wv8df1L+x/45vpT/sr/PwhvFGcZlRY0DdUBjP34/Cr7avt7/Wj9wfPs53Typwy5H3IvPjfpLLsgMhHW+Qj4qQlsBNvsBt5s0ErHZdDI4AP1xA+3GIQLMQL3AgoF7AQqA2cCPf3L8KbmFORI6sn3XgDqAfQFvggiBc4CQwRIBWkFRANS/jP7s/oC+qP5Bfsc/Z/+af88AGYBMQJFAqoBuQC2/9n+BP5K/Tf9u/2C/qz/7gDPAWoCrwI9Am8BpQC9/8n+Ef7E/SL+Mv8lANYAAwL+AwoGhQa9BVMFyQMU/wT7S/rA+or8pPwl+E33Wfx0/rsCPxAQHBMeMRfPCdb+5PxB/Jv5bfuC/pv5KevL5M36TRrsLHo9C0FBL0shTAuN8SH++w6p+X7hPNIwwDm/080p4dX/KxoAGZ8IRQFgBLIGlgSVAwsCrfep6NTfNuCL61X7gAE+A/cIYAlFBLwD9wWiBgYG4QEc/Mz5YPl6+Ln40/oB/Wz+R/9nANIBqAKWAtEBoQBn/1/+cf3b/An9x/29/v7/WQFeAiMDUQOtAqsBkABM/w/+Rv0v/Rb+mv/EAJsBHgOMBcsHKQgnB60GJATw/Wb50viN+bv7RfvQ9R72U/xV/tAE3RVoIuMidxlOCRj+V/wj+7n4BfuX/v/2IuUt4xoAViGnNcdG2EWwMa0hYgdT7x4CORCG83LbR8zVuCa8gs744r4FYR4WF90GogE7BS0HQwRxAwwBgPSu5VveXeAD7kr9rwErBPcJuQjcA0gEKwasBq0F3gCH+9z5X/l6+Dr5bPuH/bb+ev+dAO0BjwJZApEBVgAd/zL+Yf38/G39Kf4D/zsAPwH0AZoCtQI0AnEBdwBB/z7+qP3K/a/+3P+iAGIByALWBF0GMwZtBQQFCALa/H/6qPqH+y/9Dfvi9n35+P1V/+cHRxb1HDkaEBAeA679Bv0o+8/6E/0F/hv0/+Vo77YLHiEmMsM77jFBJJUUT/v69QIJhgb+7BfdDND7xJXNfd4P8joOqhmpDEsCfQLiBAkFFQNuAgX+CvLL563k9uk490AAlQE7BWEIAAWFAvUD5gRFBaMD4v6h+w77Vfra+Q/7Gf25/o7/QQA3AfQBCAKNAbYAyv8D/zj+iv2J/Qr+wP7n/ykBAwKNAqcC+gEZAUoAW/90/uX94v2c/qT/YwBTAfsCHAVmBs0FBwWVBC4BTvyk+vD6+vtu/bj6gPf/+pH+6P8iCRwWwhpEFzkNiwGe/Sz9zPpC+839Tf0p81/nR/NVDlsgFTBGN18sgCCNENb4B/nsCZ0CD+z43T3RHsry017jYvcEEHUWoAl4AdYC0QRMBKACBALf/L7xb+lo54Ttu/lXACkB7wQ7B9gDJQKaA3MEwQTHAnb+F/y9++H6lvrR+6z9AP+i/0sAMQHFAb8BLgFUAKv//P46/uj9L/6y/m//YwAhAZYB7gG5AQ4BbADH//r+af5a/tn+qv9IANMA8AGFA6sEZgSeA14DjwHk/SX8Z/z7/EP+MP0u+s77K/+u/58EOw7KEnsRQwu+Arz+XP5L/b78Rf6o//H5OvC59GUG7RQcIC0nRiKnGHEPdf9g+IwEyAWi9CfqVeIi2UveIukq9FQGYw8lCBYBqQBiAswCTwEfAR3/8fd68RbvlfFu+a7/ZwBdAgwFTgNlAUIC3QIQA2ICmP92/Sn9sfws/Lr87P34/oX/9/+cABoBMgHlAF4A6P9///P+oP6+/gv/df8vANEAMAFsAVoB2ABeAOz/W//k/sb+Bf+l/zcApgBoAZMCnQOaA+gCvgLTAe3+IP0o/Vj9Vv6A/kn8vvwYAGsAowLCCT8Owg0PCqEDr/7S/T/9kvwj/o8AdP6t9+732AO7DwQXVh6HHVsVRQ94BCn6xgB5BXD56u9C6iXiVuPO6qrxRf27BlkFEQBj/3kC2QSABK4DWAKY/Sb4HfWr9ML3pfxw/cf8df79//D//wDAAoADpwOwAsEAp/9k/+v+R/4K/iH+V/6S/vH+hP/6/0UAVQBLAEQALQARAP//AgD6//3/AgD7/+//0//F/7P/pv+q/8b/DQB0AO4AQwFrAXsBYQEDAVMA5f/K/zT/8f1k/aT9HP57/woBxwEIA1gEXgPSAu8EGAaeBfwDzgBm/vn85vvA+zb/LwJJBJ4D6wPWBgILMA20D/0QzQ0kC2AHPQEU/w4BPf6j+EP2CfQo8vnygfQR9Kv02/ON8/v0x/eT+dP5Pfqc+vr6L/zO/Ez92P24/Kr7A/yF/BX9UP3N/M38KP24/cz+/f/XADwBjAFSAmEDVAQBBS0FGQUDBecE+gT4BKIE2gMVA3UCEQKpAT0BlAC2/+f+Wv4A/qf9OP1l/JL7Bfv5+vT6zfqD+j36E/pn+jX7KvwN/XL93/2u/jAA0gHpAq8DQQQqBJEEmAVRBgMHGgZ0BIMEywS+BJAFkQVCBU4FAQVdBlwJXAtTC6wKUAuZDHcMywx6DLUJQgd4A6H/SQCc/n/5O/ej9Njy7POS8z/0J/Zl9R71mvY8+YT7SfvU+pL6wvkV+v/5hfnx+Zz4EPdm95L43Pk8+937wvww/qL/jAFyA8MEVAV3BakFFwZbBjgGnwW1BNMDHQOwAlsC6gFGAbIAYQBMAFAARwATANL/vv+9/8D/lv8q/6b+OP7u/Zf9Dv1Y/H/7zfp7+nr6r/q++pf61vrK+0n99/5dANkB/wLRA1IF8AZOCDoJMgjvBmAHywZVBjIGEwVMBGIDrAJABHIGwgeLBz4HSglGClkKiws5CikIMQZ9Ac7/TQCY/Cz5Nvfv9CL1wfX89dr36fi6+M/4P/q9/DH98vs4++T51PjL+AD4A/hZ+Br36PZ4+Db6OvzA/Zv+AQA9AUkCiwOCBOYEjgT/A60DswPFA7IDVQMJA9ICtQLhAggDAwO+AlUCuwEhAYkA/v9X/5/+4f0F/Wf8FPwc/En8hvyG/HH8XfxM/Hn8uPz6/JD8ofsP+0/7Dfze/JL9mf6M/4oAywI2Bc4HAgq5CZcJGAsKC9MK0groCHkHeAWNA7gEVgYzB4EG4gXHCC0KWAqcDDoLJwleB2EBq/+fAN/77vf/9avzcPS59WP24/ht+rv5O/lW+jn8n/sc+Uz3LfXk8w700fPZ9Jf2Y/Zs95D6XP0VAMoBWwL6AlsDVAOHA6IDKgMqAjcBLwHOAZsCZQPkAzcEhQTlBFAFmwVyBa4EkgNeAkMBUQCH/6/+r/2p/MD7Nfsl+3L7uPv1+y78Xfzn/Kj9cf75/tv+Hv6E/XP9rv24/Yj93v3y/T/+6P/5AY4EAgdJB/MHNArXCkwLgQvYCWwIKgbQAyYEBwVXBU4EqANzBusHZgjMCukJWAjfBnYBp/+WAGT8sPhB93H1Y/b096v4Aft//In7gvrS+sv7w/oH+Fb2sPT68/v0svWH9w36ZPo4+9v9n//5AHUBqwBTAB0A4/9AAAgBmQHUAR8CDANFBD4F7AXVBUYFiQS2AwwDhgLdAewAKgCv/6D/4v9PAIcARQCn/73+5P1E/cj8xfuX+pH5+vgp+Qf6Ufu5/H392/23/jYAngHbAQ4BVwAQ///9jP5w/5oBfAOFAtgDigj4ChYNLA5qDBMLOwi0BEgFgQaPBZ4Btf9lBO8GMAhgDEoLjAmhB0r/df7LAjb9NvfE9Y7zq/T6+Nv5Mv77AXj9H/ni+cP7xfpW92315vN98hz0oPar+1sB0AD//vgAtgHNAXoCggFNAA7/GP1a/SUAhAKFA8UDpAOKA5UDaAOcA10DUQLSANL/g/+h/9L/DAA1ACwAGQDY/6r/sv/b/zgAhwCXADAAPv9f/ib+w/7S/h7+D/0L/Nr7evzG/b0AxwIBATj/AP+z/uv/cQBC/jf+r/3T+aT7ggNDCKIJeQg2BvMF8wXXBJAFpwgqB5H8GvgDAYcFXgd+DjQKSweWB/z5d/nTCCUDnvcE+Tn0SfKD+cf6GAG6Co8CGfeg9yn62Pnu+Yn79vtJ+Qz31PdH/lwHWwhOBN0DYgER/Ej8GP8aAbMCCAGt/iIAWwJKA7kEcgVsA9L//PxK/DL9sv7E//3/FgB0ALsAfwFyAuQBcwD9/oT9e/2d/gL/E/+e/x0AFgHnAnYEeARXAov++/qy+sv8M/1U/T7/dP7j+8D9qgGTBRgITAJB+mj5oPfG9K77zwbXCcEFLgI/ApsGBwzRCjgIogxxAgTtkvPXBPwGKhCAFP4IBwulBCrv4f5EEfv8R/QX97jrO+4n+Gn6YQvOFGEAzfM593L0h/H99gL9NP7z+vb2FPlIAzwLpQm+B4QHF/9A9mL3tfstAEsEHAR9A2QEjALxAMgCqANtAXz+C/zL+j375PxK/9IB6QJ4AmEBVQDl/+3/GQAgAK7/q/6c/VD9h/7yACgDWQRzBA0DygCR/mX94f7w/yv9Vfu8+zr7Pf0kAmwGzQrIBxD92/fk96j1Kfd//xMG9wV5ApsB3wYqD8cQPgr3CJkGDPMz6if8wgcRDnYYVBJODYoOUvpk9CALWwaW8ffxvO2r5tXw9/eqA0kWjg68+lb3fvW87TXuPveg/aD9/PpL+4YBLgmYCpQI7gi9A/73dfNO98z71wApBXoGlQYBBN//xf5PAA0AhP6V/SX94fxh/Wj/hwFkAj0CDQHq/+b/BgD9/zUAff8G/lf91/2h/+0BFAPFAmcCagKaAboABQKKAYn8AfiG9kr4cf4BBfsJqg+FDZb/K/b69VX0jPP8+AgAhgPBAmsDFwxnGfgc8xAICHMEDe8934ryZghyFOIipB+HGKEZiAP28ZAHwwhf65PlVOS42sTj8vHuAlwdLh1jBLT59vOn5EXfO+vI+Jn9E/6TADgG0AtiDM8JEwqtBUf3/u1z8Tn2s/vsBF4LmQz5CH8BSvw8+4r65vrT/XIA7gCeAIEAhAA+ALv/gf+M/8//AwAlAH0ApQBsAOb/av8m/8H+if5w/4ECmgULBlcFOQNC/Uv26/LR9Ij8eQVZCg4PNBGfB6z7dPiz99/0+fOG9kz7Vf9GAtQK1RqtJNcaaAmqAJPxStyI43H/9xL1I2Yp5h9oHwET2PaI/X8LtPPr4EfgpdfW14zn0foEFw8n0RalA1n6wOh62NvdSu9F+78AVQZGDLIOlwymCD4GTwOx+ELtie0U8+v3dgGCDBsRZg62Buj9BfjQ9On03/lmAPcE2wY+BuoD5v+8+3/5Yflj+x7/qwM/B4MICweAAuj8i/iC9r33OPxBBHMMcA/0DHYGOPxI8brq/utC95sFfA3rE2UZExLaA0/8gfhw8u3r8ejJ7h/6LAReEuQo5zfbKo4L0vfP5XrM5dLN+Z0b+jVyPhMxXiwLHjv5q/jZDe/3x9iR0pvHDMBJ0UTv1RfFNuMtIRXoAwHon8iVxvXcffFJ/6cN7xmNG+oTuwsLBd79pvH+5Nzk9Oxh9EQBwxJoG3AX6gz8/nfxMOnI6JPxI//uCj8SjRPgDTADWfe57hPsge9U+HcDHwyvECgQVwq/ANH2B/D77qvzj/xDCKgSSRa2ESgHBPq37jnnwOez9PQEDQ94FTsbzRYpCQb+Xvdm8fbqQ+bZ6rf4QAagErAkTDRRK+ALPfST5anSxNOO9LwYzjJRPO0vPyWtG2v+mfP6CYkGJejD23vTrMTLyQ/hwAL7JvEumB1qDzT7ddvIzNrYlOp99nECwRDCFxMVaBD+C8cF6foi7Crkieeh7UD3jgnrFxIbSBW1CZb7B+/w57zpMfNI//cJ2RBsEvYNrQSM+gHzDu/37yn2A//6COMQYxMLEHAIiP1q8s/r0utE8qT9BAsUF18cPRdECtz5u+ql4UrhnuzyAS0TsxpIHyQdJg42/Y3zke416+fnWumY9UsFIRBPHY0vNjPMGR/56+jh2pjOZONqDj4uq0AUPD0nwB7pC8ztBvu5Ew3/W+UV3ePKKL7qydPlIg+qLdYpgRqRDZjx0NIEz5vfi+zM9UcEERJqFjcVXROLELsILPh85k7g1+GW5nP2rA2dHDkgBxubDR/8Vuxz4/rkyu6r+4gIexK3FZkR5Qhz/tb0vO7D7dfxYflOApsJXA6QD0AMLQWj/G30j+4J7sHzpf3OCO4SkxhJFv4LUP0972HmlORw6ib66w2TGBUbyRoMEpMBbvSv7sztIe7/7u70WwFcDGwSRBspJuYgCQfN8E7oS94E3fD3KRqRL2g3aypOGJwQbvw67asEexKf+67sJuSJz7vI1tWy7kQS2ySNHR0WMwso8cfc891N6InugfR4AJULExA8Ej0U/BLfCkf6c+oU5Afj9eZ89rMK0RdaHD8Zqg7u/5PxfejQ553t+vYzAjAMuhGkEdwMCwV1/Cz11/Cv8G/02/rYAs0KRxDCEV8O8AZg/fnzge3O69nva/m8BeQQcBh8GugU2wer943pUeHs4ZDqHPt4EX4g9CHRHdkTNgCn7f3lIefJ7OHyPfqUBuARNRVQF7MeOR90CkTwm+dt41/eEfKjF9owMDyCM+oZCg3z/4vogPQ3FWUQz/oW8WfdFcchxgTWEvW6Fuge7xjhFnYIH+6r4tTnSOso6uPuzvrmBI0MKxXlGygcrg9I+v/pPuHy2wDiFvXlCEwW+hzSG08TxwWh94ztWOm16XTul/c/AisLPBFHE1EQ8QhO/+H17u6J7DLvBvbe/2oIHA5KEEwOMwhlAKb4gfIj8Pvxsvam/fIFTQ2bERsSCw+VCJD+lfN466PoQuyp9EgB/RFVHS0c3RTTCvn70utu5VrpLvL1+y4EhQv+EWkSkQ1GDN8OxAi497Dtou/e7n/zZgsDJIwuKi7cG+UETPxg79/nmgJQGVQObQO4+WPhrtEM0hPdMPcTDCQOqg/dEZwGVPgw9RX3o/M+7e3sVvL5+FICEA79F18b4RKiAmz1jOvZ4/jlH/KZ/g4JaRAzE3ARwgu1A2z8tfYP8gPwfvEm9ln8CANaCcsNqw4FDKoGYP8s+MjyYfAN8lP3ef5xBjoNxhDnD2cLUQSC/Gb18/At8NryqfhoAMMHXg2gEHsQiAw9BrP/Lvna8sjuwu5h8t/5UwPDDZwYZRzRFFAJWP0P7uDikeR+76T9Egr7ER8WNBbhDgcFYAF3Ahj9hvC/7lH3rflKAiUcNS9AMmcqyhAm9+XutONx5JYI2iDsFpIODwF84k7QWs5i1ujvKwKoBNgLGxJHCjgB9wCRABj4seyv5z7psO6g+V4INxbhHXAYTwrF/tvzGunU5wrvHPeo/lcFNQpQDTgNKgoEB3ACRfxW9l3yIfGa8hD31P31BJcKpQ1gDdkJggQn/kb4x/TI8+z0JvjY/HcBbQWKCNkJkAlzBysD/f1j+QX20/Rt9kb6f/8BBWcJgAs2CxQJIAUlANL7I/ln91v2iPeM+ln+JwMYCPwMXRH4D4gHAf/h9rjsiuj27qj6zgY8EIMUexR2Dz8FW/xL+qz7dPgv8+z3SAA9AlsM5B/2JwgldRlfAW/xluyG5FDwzRAxGygTWw6v/Q3mMtut2DDhffQe/UP/DQgRDCEHAgWXBgYEz/qp8JzrlOsC8HP5YQXZECcWGxFfCDgB2fje8cXxaPX0+L78EgAXAzAGkAdmB+UGqwSnAC/8r/i69mP2BPiE+5n/fANuBqwHWgfABesCg/+U/E365/gI+WH6lfyI/+kCmgVmB+YHqwZyBH8B8P3j+rf45fee+Cr76f4ZAwIHawmrCSQIPgVIAVn9Z/o6+Vr5U/m5+rX9oADGBFgJpwwCD1AM3gIG+nvziOzN6yD1DQGjChcR1xKYEPEKmgL//JP8I/zN9uTxUvez/8kDtxEkJbQp9yMDFon8F+066THjr/AvEYscgxbXElMCdukb3FzWcduC7tf8VwK9Cq0PGAoVA2cA9f4g+5P1hPJV8gr0lPh0/hsGHw6/D2kLdgZzAIH4N/MH85z1EPpQ/3IDYQZ+B5wGVgT7Acj/m/3P+7f6h/oF+yT89f0cAPIBjAN7BEIEgwMYAicAO/63/In7PvsU/E39F/8HAWgCWwPWA3oDfQJHAdf/df6W/eT8rfww/Rn+Z/8MAasC7wO+BMYEzgMOAvf/xv3E+3b6qPpt/Nj+yQHBBMAGWwcWBukCdf++/b37afkB+jn8Uv3C/nYBywRsCNYKkgqkCEoF8P4q9h7vue9A913/SwpQGS8htR29FDwFQ/T27O3qiusM+noOlRWuFDgRIgUR9NbnmeDH4N/r2fnLAy8MDBJVECwIJP95+Jf0IvNz9K749f2NAmQFrAX6BF8EngKQ/8v9zf1k/fj8kf3+/Yz+T//4/3UAQwH9ARUCzgE4AVYAKf/r/Qr9xvwj/ef9If+EAKMBcAKdAkUCjQGWAHT/c/7f/aL9vf0q/u/+y/8AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAhQCxAAoBKAHeAOL/p/9YAIUASQDN+Un1lvhV/bwB4v83AVQBQgKpArwB4f/E/1sDRAUYBQkFuwU1BaUD+wA6ABkBm/7j+0j54/u9/U7/2/25/gAAwAAoAWMBVAEZAZAB9wF8AuUClgPvA3kDTAMgA9YCfQKfASwAif8AAFQBFQIVAoEB///tAPsAWAByAbEA9wGQAakC8wLvAzkEwwPDA8cC5AJuAl8CmgIkAukBkAHtACgB3gCm/w4AOwCEADYBrQFQAmoDagOWA+EDIAMRAxEDAgOLAtoBcgGFANP/4f/4AUYBwABnAFQBmgJMA6UD8wKLAukBbgJqA1sDMwLAALEA7QAZAaIA3QAdAE7/if/eAMsBMwKfAbwBiwJuApcDKwRqA30C+AFjATcBZwAw/zD/ev9O/8T/kAHoARkBOwDzAscCuAIRAy8DYwGxAOL/HQDtADoACgG8AdoBJAJBAnIBVAG0A5YDSQAw/ywALABc//D/OwB2AMcCKAG0A9oB9wHT/3IBev+G/Af+R/1V/Zf////oAeAD4QN5A4EBXwKxAAIDngEw/2cApv8sAJMAuAJCAgIDiwKxACwA9wFr/8AAuAKiAJABWADkApoCaQcnBWoDMP/aAV8C+wAoAYL99wEsAA4AagNFAdP/NgG7BRQGcgHZASX+0gMCA8cCUAJFAbQDXwK1/4cD8gbT/3f8wABG/T//C/2u/df+PQPl/or7MgKxAHP90/8w/4n/QPv8/FX9ZwD//zD/zwD3AagGuwU5BMMDogCX/zD/DgBuAqIA5AJMAzQJLAvjBv4DSATVBvYF0/8oAZIE2gGMAkAGQgJ5A44Fif9jAXr/Rv3pAUP+Xfun+/X+P//u/O382PpZ/LD5HQAi+/f2cPrB/IL9Kf1E+vL7P/9Z/H7+ZwDp/U3/DgDPAD7/OgTLAV8CNwGpAj0DeAPPADMCvAHkAncH8gaWA3QEjwXjBtUGkAFQAt0ECAlWCAIDLwPKBWYE7wNqA3IBEQPNBFQBQgKHA9f+EQOpApX8JwXrBPD/S/xz/eAD4v/8/GX5tvvX/qkCYP47/NP/if/3AVcE4APM/Rb+MP89A6IA9fpT+qv6kf0P/PX+vf3q/fz8gv21/+L/e/tj9i74RPqK/wT/qP6H/p/+9/53/wAAiAD+AEcBWwFIARgBzwB/AD0AFwAKABMAKAAvAAgArv8e/2L+g/3Q/KL8Cv33/YH/iQGMAy0FKAZDBkcFxgMkAm4A2/4f/o7+Df+T/v395/3O/KX6ZfkA+qD7hP4CA+8HowxeEHQSRxLJD4IMVgotB5ACAgANABT+Cvl+9Z3zUfDm7EDsRu4b8nb2ufvQADcEYgZUB1YGDgTEApkC3AEOAZQBUAKqAd//5P0L/Cb6hPjg9974rfoB/aH/BAK3A6YEuwTtA84CuAHBAPb/l/+b/8v/8//4/93/lf8f/5T+Gv7R/c/9Jf69/oz/gwB4ASYCdgJYAtQB+QDt/+j+J/63/Z/9AP68/qn/mwBtAQUCQwI9AuIBWwHKAFIADgACAB4AUAB+AG4A9//9/rH9X/w9+3r6sPre+wP+DAE/BKAGPAhuCQMJqgbbA/oBbQB3/iH9wP3Z/vT9JPxA+/35nPd/9qb3iPp6/5IGQA1hElwXmxpFGiAVuRB4D9YKpQK0/2QAUPxH9Ajwie5l6WrkS+Q+6FbtjfKW+VYBVQYqCVYK6gjNBp8FPQQDApEB6wL3AhYBQf/r/TD7ZvcU9UD1KPad97f6Cf+uAi8F2QZhB7IGFQUqA1UBCABS/wz/N/+i/wYADACm/+7+Cf4Y/Wr8KPx8/HH9zf6BADkCkgM1BBgETwPnAf//AP5h/Gz7TvsD/H/9a/9hAQADHQSxBFoEawNIAjgBYADf//T/iwArAV4B9wD3/xf+uvtC+fv2Avb19pX5/fxnAf8GpQuDDbENog1oC6UGVAJmAAj/zvym+6P8rvzw+VD3RvUH83vymfQA+LT+lwonFeUZMiDvJ5ooNCDZGEcZfhNKBRT/8ADO+nrsieZc5u/eetYW10TezOS+6aD0WAEUCIoLRg6EDjcMxQn5BsoEsQS1BCcDgQEsADf98/f68tTw4u9P77vxrvfM/c8CzQesC9MMgAskCRwG2AIKAGv+/v1c/i3/7P8NAHz/Vv6H/JX6R/kJ+ZH5Q/sf/ogBhwS/BgEI4QcQBgkDvv+q/N75XfiD+Oz5LPw7/4oCJAWwBh8HmQYSBQwDUQFFANr/HwD1ANYBAQJIAXf/WfyZ+Ef1NvNb8qvzCfg2/vAD0gn6DwQTLBIeEGMNpwg+A0X/R/0U/Lv6nPmc+O322PRr8VjtL/Cn9iD5jP4MD/wdLyBNJSAxoTIsJp0dACFtGUUEhv4sAl32COM53yvhIdX6yp/QRNvj3r3j4fT7A3UHaAsZE1ETiQ3tCskKtAjxBfIE+wQiAxv/pfre9QHxMu0O69zrCfDR9VL8tAM1ChAOaw+kDuAL3wfMA2YAIP5Y/cn9of5O/9j/lP8G/tX77PlF+GD33/f8+Rr9vABtBIMHNwkqCYIHhASaAGf85vin9hX2Y/c9+gr+7QFlBQEIFAlqCOUG0QSqAtkAEgBhADABGwLPAoQCsgCj/dX5l/X+8Uvw//Cq88f4EwBXB1gNORLrFEoUcxH0DP8HAgQYAID8gPv0+4z64/aB9LL0pvFv65TtHfcY+8X9fA5IIccjsiXpMVQ3Ziq0HT0i4B38Bvz88AIo+uviyd2c4qvWKMnQzVDaydsv3hnxcQEcBEkIERI+FBsOPQtRC9sI9gSDAzYEIgOj/178/vhy9BzwIe1w7KHup/Lb98j+sQWeCpgNtw6CDUoKmQaxAkz/Y/3Z/Oz8sP0N/9//e/+M/mr9mvux+dT4OPlZ+nz8mP/nAqoFgQdBCIAHYgVKAhL/LvzU+bL47Pg4+oT8R/8GAksExAU4BscFiATqAoMBlQApAGwAXwFoAu0CzQLEAXj/VvwC+QP2yvNm8y31dPjv/LUCegiNDDMPIBBWD/QMTQleBfQCRQGZ/gr9tv0q/Vz5uPWZ9T/04+5i7mL34P2P/k0KXxxNIV4gACh2MIonOxlFG+QbRQpK/OIByf9L6qXiRehz4O7RbNIY3m7fnd7n7ED9aAHyA9sNdxKWDXwKowpsCPQDswFbAvMBev+e/TL8Kfl09ZXyFPFC8arynPWE+uH/bARgCCYLvguhCoAIiwU2AoT/0P3S/LX8nP2i/j//pP+p/+n+nP19/KD7HPtl+438TP5zAKYCYQSIBcgFCQVYAzEBzv6L/N/6EvpQ+nr7Xv2M/8IBlwOnBO8EegSJAz0C/QAvABkAfwA2AToCIQM4A18CtAAt/hj7CfjG9bX0IvVm91P72v+2BH8J8gySDn0OHg0CC+oHGgQnApoBdf9b/e390f25+W71hvVN9UXwv+/D+fAA0ACyC54drCEdHzsmlC7aJJMWKhqfGroH4fvVAnb+1OgO5HfqHeC/0nPWAeHw32jfqO+j/XD+AAPlDUoQ5grPCeMKSQepAtwB0gImAZL+Df7e/Ez55/Xc82/y3vHA8rX1JvqE/tQCCge9CWcK1wkoCGIFYQLh/w7+Bf33/Lv9qf54/xUAJQBy/1r+MP0Z/Hv7gvtf/Pr9AAAQAgAEXwXCBTgF2wPQAW//SP2l+736n/p2+wn97P7kAKwC3wNOBBAEQAMoAhUBKADD/xoAwAB/AVACtQItAs8A7f51/MX5z/cH9z/31/hE/EYADQT2B00L1gyMDF4L4QlhB6gDdgFMAZf/+vw7/R3+Kfsa93D31fgQ9T3zzvsDA7ABGgmgGKkcThnsHronJiBdE+kWXRh6B0D8kAJ6/r/qJee17W/kMtnh3R3nGuV35Pbymv1V/LsAhgpeC60GRgchCdUFPwKiApsDegEg//n+gf3D+fT2cvUT9GbzYfQk97v6RP4GAo8FkQcTCK4HSAb9A58BxP9q/r398P2q/l7/+P9SAAkAIv8U/vz8Gfy1+xv8Qf33/u4A4QKGBG8FWwV2BN8CrAA2/hX8rPoT+mr6wvu7/d7/4gF/A18EdwTDA6cChQFtAKz/tP9GAPIAqQFLAisCFwF4/2L9//r2+BX4Mvhi+Tv8IQDFA0wHpgrCDMsMWAsECjsIYAQaAeEA6P+m/Of7y/16/CX4zffk+gj5z/Ra+7IETAMJBpoUhBwdGEQazyWzIokU1BRYGjwN/vsCASsCnO3I5XDtXugH27LcSOgO56Lj3O/p+yr7cvzPBh8K6QRIBW8IbQaPAqkCaQSfArf/gv+s/uL6x/du9vH0rPMq9IT2nvme/CAAzwP9BbcG0wbzBeADuwEQAK/+yP3W/Y/+Nv/M/1oAWgCe/57+nf2w/Bz8LPwD/X/+WAAeAuEDKwVfBbUEiAOrAVf/Wv0L/Dj7A/vP+1j99f6bADoCPAN7A0EDigKTAaYA8f+n/+3/hgAjAb4BEQKzAZoAJP+F/bv7SPr1+YX6tPsW/l4BTwTHBgoJiAqGCv8Ikwd8BqwDlQBmAEsAjP1C/A7+tv3e+ef4UPzb+3H3vftRBSIFzAQjEGIZKxVpFBIf7h41EgcQ4xblDYD8DACUAyTyOekk8P7tSeEs4dvrG+vR5gLwPfvI+or6FQQTCAUD7ANlB3MFrQEyAu0D3wFV//n/nf80/Ob5R/mt9/f1Ifaj92f5b/tg/nYBdAOeBGwFJQXNA1AC4wBi/0z+BP40/oT+OP8AADwAFQDP/yr/Q/6S/UD9UP3o/fP+TgDNAQsD1wMsBNcDzgJXAbn/Dv6d/Mb7q/st/Cz9j/4YAGQBOQLBArgCLQJrAaQAHgDd/+X/ZAA3AdQBGgI0AsIBgADv/o39Hfzd+tf63Psd/Rr/MAL6BMAGTAiaCZ8J3Qc9BpYF7gOSANH/7gD7/ln8qP3o/oD7pPgW/Er+ZPk9+6IFUweKBN8NShlEFfoRchzhHkkSog0RFqMPq/wq/8gEZPTJ6fTwVPDZ4j3iMO356+Hmfu+p+mL5rPjpArQGxgHaAvAGEwUtAf8B0AN9ASD/NAD1/6T82vqO+sv4+fb49v33BvmT+j399v+1ASUDYARoBHUDbwIyAbb/k/4U/vr9Jv6+/nL/7P8hABAAnf/9/mP+z/2S/ev9mv51/74AJQIHA38DrwM8Ax4CwABy/yz+FP2Z/Lf8JP3z/S7/WQA4AeQBMQIBAowBAQFkAPT/4/8OAGkAAgGRAb0BnQE8AU0AAv/e/Rb9V/wn/Dr9pf4DACoCpQQjBsgGkwcQCKYGjwReBJIDVQA+/8MAXf94/JX9gP/F/O/5f/1QAK375vycBnkHHgQZDL8ViRE1Dh0YyRn7DY4LXRP4C8j7LgAIBHLz1uzg9NHxReaH6Fjyq+6j6p30Avw0+JP5GQOgAxr/YALABakCWACnAo4DgQBv/xIBrP90/PT7wfuK+UX46PiW+QT6bvvE/Zz/ygAjAhcD5gJTArwBvgCd//P+qv51/pr+J/+a/8b//v8DAJD/C/+z/mD+Pf6F/in/9f/fANYBjgLkAtACVQJ1AVsAJP8M/kf97/wL/Y39bf5y/1kAIQGzAc0BhgE3AdYATAAAACwAYwCWABwBkgF8AS0B1QABAND+Ev65/Tb9cv3V/iUAUAFoA4oFSQZ8BlsHeAc0BZgDEwRRAuD+Lf+bAOb90/uC/rT/rftU++QAnwDv+44B4gmcBS4F+hCwEwgN6A9AGUcU1gj4DnUSrALJ+wEEPP7j7bnwdPd/7Ofm7e988+Hsw+67+rD68fXQ/cQDOv97/icEMwQVADABFAQrAmD/vwBFAdb9GvzL/D37+vgk+Qf6BPqR+oj8b/5R/3sA6gEoAq4BiAEVAQMAQ/8G/8D+jf7i/lX/d/+X/8n/pP89//b+xv6c/rH+Hv+9/3MALwHZAU4CXQITAoMBygAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA

@end
